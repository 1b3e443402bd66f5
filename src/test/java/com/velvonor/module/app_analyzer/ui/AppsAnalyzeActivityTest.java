/*
 * Drives AppsAnalyzeActivity under Robolectric over four user packages, one flagged system package
 * and the test app itself. It checks the summary cards, the detail pie, the per-slot app dialog
 * that opens AppInfoActivity, the user/system/all spinner and which native ad units are requested.
 * Each test starts the activity with the intent extra "type" and then pumps the main looper until
 * the loading view is gone, because results arrive after setup. rows() forces a layout so
 * RecyclerView children exist to inspect. The purchase flag is reset after every test so a pro
 * state does not carry over.
 */
package com.velvonor.module.app_analyzer.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;
import com.github.mikephil.charting.charts.PieChart;
import com.velvonor.lib.appinfo.AppInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import ads.RecordingAdShadows;
import standin.PlayBilling;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingAdShadows.NativeLoader.class)
public class AppsAnalyzeActivityTest {
    /**
     * Installer name given to com.example.a, b and d, so the Installer card counts three apps
     * under it.
     */
    private static final String STORE = "com.android.vending";

    /** With this app: 5 user apps (3 from the store, 3 for API 34) and a system app. */
    @Before
    public void install() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        String[][] apps = {{"com.example.a", "34", STORE}, {"com.example.b", "34", STORE},
                {"com.example.c", "30", null}, {"com.example.d", "30", STORE}, {"com.example.sys", "33", null}};
        for (String[] app : apps) {
            PackageInfo info = new PackageInfo();
            info.packageName = app[0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = app[0];
            info.applicationInfo.targetSdkVersion = Integer.parseInt(app[1]);
            info.applicationInfo.sourceDir = "/data/app/" + app[0] + "/base.apk";
            // Only com.example.sys gets FLAG_SYSTEM, which gives the "1 system" in every header.
            info.applicationInfo.flags = app[0].endsWith("sys") ? ApplicationInfo.FLAG_SYSTEM : 0;
            pm.installPackage(info);
            // A null third column leaves the package without an installer, and such apps are
            // expected under "Unknown".
            RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(app[0], app[2]);
        }
        // units is static and collects ad unit ids across activity starts, so it is emptied before
        // each test.
        RecordingAdShadows.units.clear();
    }

    @After
    public void tearDown() {
        PlayBilling.setPurchasedForTest(false);
    }

    /**
     * Polls up to 300 times, sleeping 10 ms and idling the main looper each time, so about 3 s
     * pass before the final check fails with "timed out". The sleep lets work on other threads
     * progress, and idle() runs whatever it posted back.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static AppsAnalyzeActivity start(int type) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppsAnalyzeActivity.class).putExtra("type", type);
        // setup() runs the lifecycle to resumed, and visible() attaches the window so views can be
        // clicked and laid out.
        AppsAnalyzeActivity activity = Robolectric.buildActivity(AppsAnalyzeActivity.class, intent).setup().visible().get();
        awaitResult(activity);
        return activity;
    }

    private static void awaitResult(AppsAnalyzeActivity activity) throws InterruptedException {
        await(() -> activity.findViewById(R.id.loading_view).getVisibility() == View.GONE);
    }

    /** The list's rows, laid out. */
    private static List<View> rows(AppsAnalyzeActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // A 20000 px tall exact spec lets every card fit, so getChildCount sees all rows rather
        // than only those that would fit a real screen.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** A slot as "title: value". */
    private static String slot(View card, int slotId) {
        View slot = card.findViewById(slotId);
        return text(slot, R.id.slotTitle) + ": " + text(slot, R.id.slotValue);
    }

    private static String header(AppsAnalyzeActivity activity) {
        List<View> rows = rows(activity);
        // An empty string while no rows exist lets await() poll the header during a reload without
        // an index error.
        return rows.isEmpty() ? "" : text(rows.get(0), R.id.header_apps);
    }

    @Test
    public void countsTheUserAppsByKindAndAProUserGetsNoAd() throws Exception {
        // Type 0 analyses user apps only: the four user packages plus the test app make 5.
        AppsAnalyzeActivity activity = start(0);
        // A user who has not purchased gets exactly one native ad request, for unit
        // "analyzer-native".
        assertEquals(Arrays.asList("analyzer-native"), RecordingAdShadows.units);
        List<View> rows = rows(activity);
        // The header row plus six summary cards; rows 1, 3 and 6 are checked below.
        assertEquals(7, rows.size());
        assertEquals("Analysed: 5 apps (installed: 5 user, 1 system)", text(rows.get(0), R.id.header_apps));
        View target = rows.get(1);
        assertEquals("Target SDK", text(target, R.id.summaryTitle));
        // API 34 counts com.example.a, com.example.b and the test app (3), and API 30 counts c and
        // d (2). The system app at API 33 is left out for type 0.
        assertEquals("API 34: 3 apps", slot(target, R.id.firstSlot));
        assertEquals("API 30: 2 apps", slot(target, R.id.secondSlot));
        View installer = rows.get(3);
        assertEquals("Installer", text(installer, R.id.summaryTitle));
        // a, b and d name STORE (3), while c and the test app have no installer (2).
        assertEquals(STORE + ": 3 apps", slot(installer, R.id.firstSlot));
        assertEquals("Unknown: 2 apps", slot(installer, R.id.secondSlot));
        assertEquals("Install location", text(rows.get(6), R.id.summaryTitle));

        RecordingAdShadows.units.clear();
        // With the purchase flag set, a fresh start must request no ad unit at all.
        PlayBilling.setPurchasedForTest(true);
        start(0);
        assertEquals(Arrays.asList(), RecordingAdShadows.units);
    }

    @Test
    public void aCardOpensItsPieAndASlotListsItsAppsAndAnAppItsInfo() throws Exception {
        // Type 2 includes the system app, so six apps are counted.
        AppsAnalyzeActivity activity = start(2); // all apps, as the drawer's entry opens it
        rows(activity).get(1).performClick();
        ViewGroup detail = activity.findViewById(R.id.detail_container);
        assertEquals("Target SDK", text(detail, R.id.detail_title));
        PieChart chart = (PieChart) ((ViewGroup) detail.findViewById(R.id.detail_chart)).getChildAt(0);
        // Each of the six apps is 60° of 360. The slices 180, 60 and 120 match API 34 (3 apps),
        // API 33 (the system app) and API 30 (2 apps), in that order.
        assertArrayEquals(new float[]{180f, 60f, 120f}, chart.getDrawAngles(), 0.01f);

        ViewGroup slots = detail.findViewById(R.id.detail_rows);
        // The third slot follows the same order as the slices, so it is API 30.
        assertEquals("API 30", text(slots.getChildAt(2), R.id.slotTitle));
        slots.getChildAt(2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog fills its list later and hides its progress view when done, so the list is
        // read only after that.
        await(() -> dialog.findViewById(R.id.progress).getVisibility() == View.GONE);
        RecyclerView list = dialog.findViewById(R.id.appList);
        List<String> packages = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Binding every position by hand reads all packages, whatever a layout would show.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            packages.add(text(holder.itemView, R.id.packageName));
        }
        // Only c and d target API 30, and they are expected in this order.
        assertEquals(Arrays.asList("com.example.c", "com.example.d"), packages);
        // Without a layout the list has no child views, and getChildAt(1) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppInfoActivity.class.getName(), info.getComponent().getClassName());
        // The second row, com.example.d, opens AppInfoActivity with the package in extra "pkg".
        assertEquals("com.example.d", info.getStringExtra("pkg"));

        dialog.dismiss();
        // Back first empties the detail container instead of finishing the activity.
        activity.onBackPressed();
        assertEquals(0, detail.getChildCount());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSpinnerSwitchesBetweenUserSystemAndAllApps() throws Exception {
        AppsAnalyzeActivity activity = start(2);
        assertEquals("Analysed: 6 apps (installed: 5 user, 1 system)", header(activity));
        Spinner spinner = activity.findViewById(R.id.type_spinner);
        // Position 1 is system apps, so only com.example.sys is analysed. Position 0 switches back
        // to user apps.
        spinner.setSelection(1);
        // The header changes only when the reload finishes, so the wait is on its prefix.
        await(() -> header(activity).startsWith("Analysed: 1 apps"));
        spinner.setSelection(0);
        await(() -> header(activity).startsWith("Analysed: 5 apps"));
        assertEquals("Analysed: 5 apps (installed: 5 user, 1 system)", header(activity));
    }
}
