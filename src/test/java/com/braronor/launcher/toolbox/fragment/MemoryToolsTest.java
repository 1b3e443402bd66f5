/*
 * Exercises the toolbox's memory tools (boost, CPU cooler, battery saver and the already-optimised
 * page) inside ToolboxActivity. running installs fake packages and reports a process for each
 * through the ShadowActivityManager. The fragments then kill those apps, and the test checks the
 * shadow's last killed package. runUntil advances the main looper and draws the window so
 * MotionLayout transitions move. assertResultShown checks the shared result panel. An ad test uses
 * recording shadows to see which ad units load for unpaid and paid users, and tearDown resets the
 * purchase flag and the Lottie executor.
 */
package com.braronor.launcher.toolbox.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieTask;
import com.braronor.launcher.R;
import com.braronor.launcher.toolbox.ToolboxActivity;
import com.braronor.launcher.toolbox.view.BatterySaverAnimView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivityManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import ads.RecordingAdShadows;
import standin.PlayBilling;

/** The memory tools, each opened in ToolboxActivity the way the toolbox opens them. */
@RunWith(RobolectricTestRunner.class)
public class MemoryToolsTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Saved so tearDown can restore the static executor that setUp replaces.
     */
    private final Executor lottieExecutor = LottieTask.EXECUTOR;
    private ShadowActivityManager activityManager;

    @Before
    public void setUp() {
        // Animations load on the test's thread, so they are ready when the looper runs.
        LottieTask.EXECUTOR = Runnable::run;
        activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    @After
    public void tearDown() {
        // The purchase flag is static, so it is reset here so that the next test starts with an
        // unpaid user again.
        PlayBilling.setPurchasedForTest(false);
        LottieTask.EXECUTOR = lottieExecutor;
    }

    /** Installs the packages and reports a running process for each. */
    private void running(String... packages) {
        // Each package is installed and given a process with pid 1000, 1001 and so on.
        // setProcesses replaces any earlier list.
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        for (String pkg : packages) {
            PackageInfo info = new PackageInfo();
            info.packageName = pkg;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = pkg;
            shadowOf(app.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(pkg, 1000 + processes.size(), new String[]{pkg}));
        }
        activityManager.setProcesses(processes);
    }

    private ToolboxActivity open(Class<?> fragment, Bundle args) {
        return Robolectric.buildActivity(ToolboxActivity.class,
                ToolboxActivity.createIntent(app, fragment, args)).setup().get();
    }

    /**
     * Runs the main looper and draws the window, as the screen would (MotionLayout moves on draw, in
     * real time), until the condition holds.
     */
    private static void runUntil(Activity activity, BooleanSupplier condition) throws InterruptedException {
        // A 1 by 1 pixel canvas is enough to run the draw pass that advances MotionLayout.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Up to 500 rounds of a 10 ms real sleep, 100 ms of looper time and one draw. The real
        // sleep matters because MotionLayout's progress follows real time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Waits for the result panel, and checks its title and that its motion layout reached the end. */
    private static void assertResultShown(Activity activity, int motionLayout, int title) throws InterruptedException {
        TextView titleView = activity.findViewById(R.id.result_title);
        // The result panel's title is empty until the tool finishes, so a non-empty title marks
        // the end.
        runUntil(activity, () -> titleView.getText().length() > 0);
        assertEquals(activity.getString(title), titleView.getText().toString());
        assertEquals(activity.getString(R.string.complete),
                ((TextView) activity.findViewById(R.id.result_tip)).getText().toString());
        MotionLayout layout = activity.findViewById(motionLayout);
        assertEquals(layout.getEndState(), layout.getCurrentState());
        // Two entries, one for each app that running reported.
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.result_list)).getAdapter().getItemCount());
    }

    @Test
    public void boostCountsUpTheEstimateKillsTheAppsAndShowsTheResult() throws Exception {
        // A 256 MB memory class with each app counted at half of it gives 2 × 128 = 256 MB.
        activityManager.setMemoryClass(256);
        running("com.example.one", "com.example.two");
        ToolboxActivity activity = open(ToolBoostFragment.class, null);
        TextView size = activity.findViewById(R.id.tv_size);
        // Two apps at half of a 256 MB heap limit each.
        runUntil(activity, () -> "256".equals(size.getText().toString()));
        assertEquals("MB", ((TextView) activity.findViewById(R.id.tv_size_unit)).getText().toString());
        assertResultShown(activity, R.id.boost_layout, R.string.toolbox_memory_check);
        // Once the kill is done, the counter is back at 0.
        assertEquals("0", size.getText().toString());
        // The shadow keeps only the last package passed to killBackgroundProcesses, and
        // com.example.two is the last of the two apps.
        assertEquals("com.example.two", activityManager.getBackgroundPackage());
    }

    @Test
    public void coolerListsTheAppsAndKillsTheCheckedOnes() throws Exception {
        running("com.example.one", "com.example.two");
        // Allows the usage-stats app op for this app's uid, as a user who has granted usage
        // access.
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        ToolboxActivity activity = open(ToolCpuCoolerFragment.class, null);
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        runUntil(activity, () -> list.getChildCount() == 2);
        // The title begins with the number of apps found, here 2.
        assertTrue(((TextView) activity.findViewById(R.id.tv_title)).getText().toString().startsWith("2"));
        // Unchecks the second app: only the first one is killed.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.confirm_button).performClick();
        assertResultShown(activity, R.id.motion_layout, R.string.toolbox_core_temp);
        // With the second app unchecked, the first is the only package killed, and so it is the
        // last.
        assertEquals("com.example.one", activityManager.getBackgroundPackage());
    }

    @Test
    public void batterySaverAnimatesTheIconsKillsTheAppsAndShowsTheResult() throws Exception {
        running("com.example.one", "com.example.two");
        ToolboxActivity activity = open(ToolBatterySaverFragment.class, null);
        BatterySaverAnimView icons = activity.findViewById(R.id.icon_animation);
        // Two icons and the helper that draws them out.
        runUntil(activity, () -> icons.getChildCount() == 3);
        assertResultShown(activity, R.id.motion_layout, R.string.toolbox_power_check);
        // When the animation ends, the first icon is scaled to nothing and the second is faded
        // out.
        assertEquals(0f, icons.getChildAt(0).getScaleX(), 0f);
        assertEquals(0f, icons.getChildAt(1).getAlpha(), 0f);
        assertEquals("com.example.two", activityManager.getBackgroundPackage());
    }

    @Test
    public void alreadyOptimisedShowsEachType() {
        // The three arrays are parallel, one entry per type. The boost and battery types share the
        // same tip.
        String[] types = {"boost", "cooler", "battery"};
        int[] titles = {R.string.toolbox_memory_check, R.string.toolbox_core_temp, R.string.toolbox_power_check};
        int[] tips = {R.string.no_need_boost_tip, R.string.cpu_cooldown_tip, R.string.no_need_boost_tip};
        for (int i = 0; i < types.length; i++) {
            Bundle args = new Bundle();
            args.putString("type", types[i]);
            ToolboxActivity activity = open(ToolBoostProtectFragment.class, args);
            assertEquals(activity.getString(titles[i]), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
            assertEquals(activity.getString(tips[i]), ((TextView) activity.findViewById(R.id.tv_sub_title)).getText().toString());
            // The close button must finish the activity for every type.
            activity.findViewById(R.id.iv_close).performClick();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    @Config(shadows = {RecordingAdShadows.NativeLoader.class, RecordingAdShadows.Interstitial.class})
    public void anUnpaidUserIsShownAdsAndAProUserIsNot() {
        // units is a static list that fills as ad loads are requested, so it is cleared before
        // each open.
        RecordingAdShadows.units.clear();
        open(ToolBoostFragment.class, null);
        // An unpaid user gets the boost native ad first, then the interstitial.
        assertEquals(List.of("boost-native", "boost-interstitial"), RecordingAdShadows.units);

        RecordingAdShadows.units.clear();
        PlayBilling.setPurchasedForTest(true);
        open(ToolBoostFragment.class, null);
        // After a purchase, opening the same tool requests no ad units at all.
        assertEquals(List.of(), RecordingAdShadows.units);
    }
}
