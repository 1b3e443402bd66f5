/*
 * Exercises GestureActionManager on a running Launcher. Two-finger pinches sent to the home layer
 * must start the activity assigned to the matching gesture. An app assigned to a gesture must
 * launch until its package is removed; after that the slot holds a ShortcutAction with id -1 that
 * starts nothing. touch() and pinch() build raw multi-pointer MotionEvents and advance the main
 * looper after each one, so the launcher sees a timed sequence. Both tests clear the first-page
 * flag before building the launcher.
 */
package gesture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.TestApps;
import com.braronor.launcher.search.SearchActivity;
import com.braronor.launcher.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import shortcut.ShortcutAction;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class GestureActionManagerTest {

    /** A two-finger event, the fingers at (x0, y0) and (x1, y1). */
    private static void touch(View root, int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[] xy = {x0, y0, x1, y1};
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // ACTION_DOWN carries only the first finger, and every later event carries both, as on a
        // real screen.
        int count = action == MotionEvent.ACTION_DOWN ? 1 : 2;
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // Advancing 16 ms, about one frame, after each event lets the launcher's posted handling
        // run before the next.
        ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Two fingers land at the ends of the first pair of points, move to the second, and lift. */
    private static void pinch(View root, float[] from, float[] to) {
        // Puts pointer index 1 into the action's index bits, so POINTER_DOWN and POINTER_UP refer
        // to the second finger.
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(root, MotionEvent.ACTION_DOWN, from[0], from[1], 0, 0);
        touch(root, MotionEvent.ACTION_POINTER_DOWN | second, from[0], from[1], from[2], from[3]);
        for (int step = 1; step <= 2; step++) {
            // Two moves: halfway, then the target. For example, the first x goes from 25 to 52.5
            // to 80.
            touch(root, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * step / 2, from[1] + (to[1] - from[1]) * step / 2,
                    from[2] + (to[2] - from[2]) * step / 2, from[3] + (to[3] - from[3]) * step / 2);
        }
        touch(root, MotionEvent.ACTION_POINTER_UP | second, to[0], to[1], to[2], to[3]);
        touch(root, MotionEvent.ACTION_UP, to[0], to[1], to[2], to[3]);
    }

    @Test
    public void eachPinchOnTheEmptyHomeScreenRunsTheActionAssignedToIt() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        GestureActionManager manager = GestureActionManager.getInstance();
        // The settings page lists gestures 1-4 and sets them by their place in that list.
        manager.setAction(manager.getGestureIds().indexOf(3), 3);
        // Gesture 3 gets action 3 (launcher settings), and gesture 4 gets action 5 (search).
        manager.setAction(manager.getGestureIds().indexOf(4), 5);

        // Below the date and the search bar: the home layer itself holds these touches.
        View root = launcher.findViewById(R.id.launcher);
        // The fingers are about 349 px apart here (dx 290, dy 195) and about 203 px apart in close
        // (dx 180, dy 95). Going apart to close pinches in, and the reverse spreads out.
        float[] apart = {25, 270, 315, 465};
        float[] close = {80, 320, 260, 415};
        pinch(root, apart, close);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
        // getGestureActions is keyed by gesture id, not by list position.
        assertEquals(3, ((ShortcutAction) manager.getGestureActions().get(3)).actionId);

        pinch(root, close, apart);
        assertEquals(SearchActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGestureOpensItsAppUntilTheAppIsRemoved() {
        ComponentName mail = TestApps.install("com.example.mail", "Mail");
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        GestureActionManager manager = GestureActionManager.getInstance();
        AppInfo app = new AppInfo(mail, android.os.Process.myUserHandle());
        // findApp searches this list.
        manager.setAllApps(new ArrayList<>(Collections.singletonList(app)));
        // Position 0 is gesture id 1, as the next line checks.
        manager.setAction(0, app);

        assertEquals(mail, manager.getGestureActions().get(1));
        assertEquals(app, manager.findApp(mail));
        manager.performAction(1);
        // Gesture 1 starts the stored component itself.
        assertEquals(mail, shadowOf(launcher).getNextStartedActivity().getComponent());

        manager.onPackageRemoved("com.example.mail");
        // Removing the package replaces the app with id -1. performAction then starts nothing, so
        // the next started activity is null.
        assertEquals(-1, ((ShortcutAction) manager.getGestureActions().get(1)).actionId);
        manager.performAction(1);
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }
}
