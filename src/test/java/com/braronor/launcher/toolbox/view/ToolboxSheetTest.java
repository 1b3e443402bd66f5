/*
 * Runs the launcher at a fixed 360 by 640 dp screen, shows the toolbox sheet over the drag layer,
 * and checks several things: the listed rows in order, what a tap on a tool starts, the storage
 * permission step that file tools take first, and closing the sheet by dragging it down. The
 * helpers find a row by its label and feed raw touch events to the drag layer, so gestures reach
 * the sheet the same way real touches are routed.
 */
package com.braronor.launcher.toolbox.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.ToolboxActivity;
import com.braronor.launcher.toolbox.fragment.ToolBoostFragment;
import com.braronor.launcher.toolbox.fragment.ToolJunkCleanFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;

/**
 * The screen qualifiers fix the layout size, and both the attached rows and the drag distances
 * depend on that size.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ToolboxSheetTest {

    /**
     * Searches only the rows currently attached to the RecyclerView, so a row scrolled out of view
     * is not found. A missing label throws with the label as the message.
     */
    private static TextView tool(RecyclerView list, String label) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView view = (TextView) list.getChildAt(i);
            if (view.getText().toString().equals(label)) {
                return view;
            }
        }
        throw new AssertionError(label);
    }

    /**
     * Builds a single-pointer event at x 100 and the given y, with both times set to now,
     * dispatches it through the drag layer, and then recycles it back to the event pool.
     */
    private static void touch(Launcher launcher, int action, float y) {
        MotionEvent ev = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 100, y, 0);
        launcher.getDragLayer().dispatchTouchEvent(ev);
        ev.recycle();
    }

    @Test
    public void theSheetListsTheToolsAndATapOpensTheToolsScreen() {
        AppPrefs.getRuntimePrefs().clearFirstPage();
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        ToolboxSheet.show(launcher);
        // Idling for a second lets the sheet finish opening and laying out its list before the
        // rows are read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        RecyclerView list = ToolboxSheet.instance.findViewById(R.id.recycler_view);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        // The whole expected list must match in order, so every row must be attached at this
        // screen size.
        assertEquals(List.of("Optimize", "Memory boost", "CPU cooler", "Battery saver", "Files", "Junk clean",
                "Large files", "APK files", "Redundant files", "Utilities", "QR code", "Device info"), labels);

        tool(list, "Memory boost").performClick();
        // A tool opens as ToolboxActivity, and the fragment class name travels in the fragment_cls
        // extra.
        Intent started = shadowOf(launcher).getNextStartedActivity();
        assertEquals(ToolboxActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(ToolBoostFragment.class.getName(), started.getStringExtra("fragment_cls"));

        // A file tool asks for the storage permission first and opens once it is granted.
        tool(list, "Junk clean").performClick();
        // A file tool first starts the permission request, not the tool itself. Request code 100
        // ties the later result back to that request.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(launcher).getNextStartedActivity().getAction());
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        assertEquals(100, shadowOf(launcher).getLastRequestedPermission().requestCode);
        shadowOf(launcher.getApplication()).grantPermissions(storage);
        // Both result entries are 0, which is PERMISSION_GRANTED. Delivering this result by hand
        // makes the launcher go on to open the pending tool.
        launcher.onRequestPermissionsResult(100, storage, new int[]{0, 0});
        assertEquals(ToolJunkCleanFragment.class.getName(),
                shadowOf(launcher).getNextStartedActivity().getStringExtra("fragment_cls"));

        // Dragged down by half its height, the sheet closes.
        ToolboxSheet sheet = ToolboxSheet.instance;
        // The touch starts 20 px below the sheet's top edge. It moves a quarter and then half of
        // the sheet's height, and is released at half.
        int top = sheet.getTop() + 20;
        touch(launcher, MotionEvent.ACTION_DOWN, top);
        touch(launcher, MotionEvent.ACTION_MOVE, top + sheet.getHeight() / 4f);
        touch(launcher, MotionEvent.ACTION_MOVE, top + sheet.getHeight() / 2f);
        touch(launcher, MotionEvent.ACTION_UP, top + sheet.getHeight() / 2f);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // After idling, the sheet must be detached from the drag layer (index -1), and the
        // launcher must report no floating view as open.
        assertEquals(-1, launcher.getDragLayer().indexOfChild(sheet));
        assertFalse(launcher.hasOpenedFloatingView());
    }
}
