/*
 * Covers the drawn-gesture feature end to end. A stroke is recorded in SettingsActivity's editor
 * with an action picked through AddActionActivity and saved. It is later matched on the launcher's
 * pad, which starts that action or shows a not-recognised toast. A second test stores a gesture
 * straight into GestureManager and checks that a match hides the pad and leaves the drawer layout
 * opaque before the app drawer opens. Each activity is built from the intent the previous one
 * recorded, because Robolectric records started activities instead of launching them.
 */
package gestures;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.launcher3.LauncherState;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.action.AddActionActivity;
import com.braronor.launcher.settings.SettingsActivity;
import com.braronor.launcher.view.GestureOverlayContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class GestureManagerTest {
    /**
     * A Z: right along the top, diagonally down-left, then right along the bottom.
     */
    private static final float[][] ZIGZAG = {{40, 40}, {240, 40}, {40, 240}, {240, 240}};
    /**
     * The same Z with each corner moved by up to 20 px, so it should still match ZIGZAG.
     */
    private static final float[][] ZIGZAG_AGAIN = {{60, 50}, {250, 45}, {50, 230}, {245, 250}};
    /**
     * A V of three corners, a different shape that must match nothing stored.
     */
    private static final float[][] VEE = {{40, 40}, {140, 240}, {240, 40}};

    /** One stroke through the corners, then the time the pad takes to fade it out. */
    private static void draw(View pad, float[][] corners) {
        long down = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, corners[0][0], corners[0][1], 0));
        for (int c = 1; c < corners.length; c++) {
            // Each edge is split into 10 moves 10 ms apart. The first ZIGZAG edge advances 20 px a
            // step, so three edges take 30 moves over 300 ms.
            for (int step = 1; step <= 10; step++) {
                float x = corners[c - 1][0] + (corners[c][0] - corners[c - 1][0]) * step / 10;
                float y = corners[c - 1][1] + (corners[c][1] - corners[c - 1][1]) * step / 10;
                ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
                pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            }
        }
        float[] last = corners[corners.length - 1];
        pad.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, last[0], last[1], 0));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    /** Taps the row of the list that shows the title. */
    private static void click(ViewGroup list, CharSequence title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares the text whatever CharSequence type the TextView holds.
            if (title.toString().contentEquals(((TextView) row.findViewById(android.R.id.title)).getText())) {
                row.performClick();
                return;
            }
        }
        // Fails loudly, so a renamed action cannot make the test pass by clicking nothing.
        throw new AssertionError(title + " not listed");
    }

    @Test
    public void aGestureRecordedInTheEditorRunsItsActionOnThePad() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // The pad's gesture_settings button is reachable only once the pad is shown.
        launcher.showGesturePop();
        launcher.findViewById(R.id.gesture_settings).performClick();
        Activity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().visible().get();

        // The editor's picker returns "Launcher settings" (action 3).
        String title = launcher.getString(R.string.action_settings);
        settings.findViewById(R.id.gesture_action).performClick();
        // The picker's intent is kept because receiveResult must be given that same request.
        Intent pick = shadowOf(settings).getNextStartedActivity();
        Activity picker = Robolectric.buildActivity(AddActionActivity.class, pick).setup().visible().get();
        click((ViewGroup) ((ViewGroup) picker.findViewById(R.id.container)).getChildAt(0), title);
        // Tapping the row must finish the picker with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // The button then shows the picked action's title.
        assertEquals(title, ((TextView) settings.findViewById(R.id.gesture_action)).getText().toString());

        draw(settings.findViewById(R.id.gesture_pattern), ZIGZAG);
        settings.findViewById(R.id.gesture_save).performClick();
        assertEquals(launcher.getString(R.string.gesture_saved), ShadowToast.getTextOfLatestToast());

        View pad = launcher.findViewById(R.id.gesture_overlay);
        // A hand never draws the same points twice (the very same ones score NaN).
        draw(pad, ZIGZAG_AGAIN);
        // The match runs action 3, which opens SettingsActivity.
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        // VEE is unlike the only stored gesture, so no action runs and the not-recognised toast
        // appears.
        draw(pad, VEE);
        assertNull(shadowOf(launcher).getNextStartedActivity());
        assertEquals(launcher.getString(R.string.gesture_not_recognized), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecognisedGestureHidesThePadBeforeItsActionRuns() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        ArrayList<GesturePoint> points = new ArrayList<>();
        for (int i = 0; i < ZIGZAG.length; i++) {
            // Points 100 ms apart give the stroke a duration, as a drawn one would have.
            points.add(new GesturePoint(ZIGZAG[i][0], ZIGZAG[i][1], i * 100L));
        }
        Gesture drawer = new Gesture();
        drawer.addStroke(new GestureStroke(points));
        // The gesture's name holds the action id as text.
        GestureManager.getInstance().addGesture("0", drawer); // action 0: the app drawer

        launcher.showGesturePop();
        // Lets the pad finish appearing before the stroke is drawn.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        draw(launcher.findViewById(R.id.gesture_overlay), ZIGZAG_AGAIN);

        GestureOverlayContainer pad = launcher.findViewById(R.id.gesture_container);
        // After the match the pad is hidden and gone, and the drawer layout's alpha is back at 1,
        // before the drawer state is checked.
        assertFalse(pad.isShowing());
        assertEquals(View.GONE, pad.getVisibility());
        assertEquals(1f, launcher.findViewById(R.id.drawer_layout).getAlpha(), 0f);
        assertTrue(launcher.isInState(LauncherState.ALL_APPS));
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.apps_view).getVisibility());
    }
}
