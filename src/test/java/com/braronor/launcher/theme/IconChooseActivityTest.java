/*
 * Checks that IconChooseActivity shows the icons of an installed test pack in its grid, and that
 * picking one depends on the icon-pack unlock in the runtime prefs. The pack's package goes in as
 * the "icon_pack" extra. The test waits for the pool task that create starts, then moves the
 * activity on through start and resume so the update that task posted can fill the grid. Before
 * the unlock, a tap opens ProActivity and the chooser stays open. After enableIconPack, a tap
 * finishes with RESULT_OK and returns the pack and a drawable id that IconTheme resolves.
 */
package com.braronor.launcher.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;
import com.braronor.launcher.pro.ProActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.ThreadPoolExecutor;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class IconChooseActivityTest {

    @Test
    public void listsThePackIconsAndAPickNeedsTheUnlock() throws Exception {
        String pack = TestIconPack.install();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IconChooseActivity.class)
                .putExtra("icon_pack", pack);
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Target is one more than the tasks already done, so the wait below ends once the one load
        // task that create submits has finished, or after about two seconds.
        long loaded = pool.getCompletedTaskCount() + 1;
        ActivityController<IconChooseActivity> controller =
                Robolectric.buildActivity(IconChooseActivity.class, intent).create();
        IconChooseActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.recyclerView);
        // The pack loads on a pool thread; the grid's list changes only with the update it posts.
        for (int i = 0; i < 200 && pool.getCompletedTaskCount() < loaded; i++) {
            Thread.sleep(10);
        }
        // The load has finished but its result has not reached the adapter, so the grid is still
        // empty here.
        assertEquals(0, grid.getAdapter().getItemCount());
        controller.start().postCreate(null).resume().visible();
        // Two items, one for each entry (pack_mail, pack_maps) in the pack's drawable.xml.
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.progressBar).getVisibility());
        // Without a measure and layout pass the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        View first = grid.getChildAt(0);
        assertNotNull(((android.widget.ImageView) first).getDrawable());

        // The unlock is not yet enabled, so this tap must start ProActivity and leave the chooser
        // running.
        first.performClick();
        assertEquals(ProActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        AppPrefs.getRuntimePrefs().enableIconPack();
        first.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(pack, result.getStringExtra("icon_pkg"));
        // icon_id falls back to 0 if it is absent, and the id must name a drawable that IconTheme
        // can load from the pack.
        assertNotNull(IconTheme.getPackageDrawable(pack, result.getIntExtra("icon_id", 0)));
    }
}
