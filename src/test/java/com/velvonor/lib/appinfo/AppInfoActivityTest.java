/*
 * Tests the app-info screen against one fake package, which is installed into the shadow package
 * manager before each test. Its source APK is this app's own linked resources, so manifest reading
 * and APK copying work on a real file. The helpers start the activity for a package and a tab
 * slot, wait by sleeping and idling the main looper, and collect the visible texts of the view
 * tree. The tests cover the tabs and their content, the ad area against the purchase flag, an
 * unknown package, the menu actions, and an export that finishes while the screen is stopped.
 */
package com.velvonor.lib.appinfo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.braronor.launcher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import standin.PlayBilling;

@RunWith(RobolectricTestRunner.class)
public class AppInfoActivityTest {
    /**
     * The fake package's name. The expected intents and the export file name are built from it.
     */
    static final String PKG = "com.example.demo";
    /** The app's own linked resources: an APK-like zip with a binary AndroidManifest.xml. */
    static final File APK = new File("target/resources.ap_").getAbsoluteFile();

    @Before
    public void install() {
        // Builds a package with one main activity, version name 1.2.3 and version code 42, and one
        // granted CAMERA request. Both source paths point at APK.
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = PKG;
        ai.nonLocalizedLabel = "Demo";
        ai.sourceDir = ai.publicSourceDir = APK.getPath();
        ActivityInfo main = new ActivityInfo();
        main.name = PKG + ".MainActivity";
        main.packageName = PKG;
        main.applicationInfo = ai;
        PackageInfo pi = new PackageInfo();
        pi.packageName = PKG;
        pi.versionName = "1.2.3";
        pi.setLongVersionCode(42);
        pi.applicationInfo = ai;
        pi.activities = new ActivityInfo[]{main};
        pi.requestedPermissions = new String[]{"android.permission.CAMERA"};
        // The flags are matched to requestedPermissions index by index, so the two arrays must
        // have the same length.
        pi.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    @After
    public void unpaid() {
        // The purchase flag is static and outlives a test, so it is reset to keep a pro test from
        // hiding the ad in later tests.
        PlayBilling.setPurchasedForTest(false);
    }

    /**
     * Polls up to 300 times, sleeping 10 ms each round (about 3 s), and idles the main looper
     * every round so that results posted from background work get to run. If the condition never
     * holds, the final assert fails with "timed out".
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Walks the tree depth first and appends one line per TextView that is shown, meaning it and
     * all its ancestors are visible. Other leaf views add nothing.
     */
    static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            sb.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    static AppInfoActivity open(int index) throws InterruptedException {
        return start(index).get();
    }

    /**
     * Returns the controller so lifecycle tests can pause and resume the screen. It waits for the
     * pager's adapter, which arrives only after the package has been loaded.
     */
    static ActivityController<AppInfoActivity> start(int index) throws InterruptedException {
        Intent intent = AppInfoActivity.createIntent(RuntimeEnvironment.getApplication(), PKG, index);
        ActivityController<AppInfoActivity> controller =
                Robolectric.buildActivity(AppInfoActivity.class, intent).setup().visible();
        ViewPager pager = controller.get().findViewById(R.id.pager);
        await(() -> pager.getAdapter() != null);
        return controller;
    }

    @Test
    public void showsTheTabsOfThePackageFromTheRequestedSlot() throws Exception {
        AppInfoActivity activity = open(9);
        ViewPager pager = activity.findViewById(R.id.pager);
        assertEquals("Demo", activity.getTitle().toString());
        // This package gets three tabs, and slot 9 maps to the third of them.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Activities", pager.getAdapter().getPageTitle(1));
        // slot 9 (requested permissions) is the third tab here
        assertEquals(2, pager.getCurrentItem());
        View root = activity.getWindow().getDecorView();
        // The permission tab fills in later. The description and the "dangerous | Camera" line are
        // checked only after the permission name appears.
        await(() -> texts(root).contains("android.permission.CAMERA"));
        assertTrue(texts(root).contains("Take pictures and record videos."));
        assertTrue(texts(root).contains("dangerous | Camera"));
        pager.setCurrentItem(0);
        // Tab 0 shows the version name 1.2.3 and version code 42.
        await(() -> texts(root).contains("1.2.3"));
        assertTrue(texts(root).contains("42"));
        // Without a purchase, the ad area stays visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.adArea).getVisibility());
    }

    @Test
    public void aProUserGetsNoAd() throws Exception {
        PlayBilling.setPurchasedForTest(true);
        // Index -1 opens the screen without asking for any particular tab.
        assertEquals(View.GONE, open(-1).findViewById(R.id.adArea).getVisibility());
    }

    @Test
    public void anUnknownPackageClosesTheScreen() {
        Intent intent = AppInfoActivity.createIntent(RuntimeEnvironment.getApplication(), "no.such.app", -1);
        Activity activity = Robolectric.buildActivity(AppInfoActivity.class, intent).setup().get();
        assertTrue(activity.isFinishing());
        // An unknown package finishes the screen during setup and shows this toast.
        assertEquals("App not found", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheApkThroughAChooser() throws Exception {
        AppInfoActivity activity = open(-1);
        // In these tests, menu id 2 is share, 3 is export, 4 is manifest, and 1, 6 and 7 start
        // settings, store and uninstall.
        activity.onOptionsItemSelected(new RoboMenuItem(2));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The APK goes out as a content uri under the app's FileProvider authority, not as a file
        // path.
        assertEquals("com.braronor.launcher.FileProvider", stream.getAuthority());
    }

    @Test
    public void exportWritesTheApkIntoThePickedDocument() throws Exception {
        AppInfoActivity activity = open(-1);
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, pick.intent.getAction());
        // The suggested document name is apk_, then the package, then the version code.
        assertEquals("apk_" + PKG + "_42.apk", pick.intent.getStringExtra(Intent.EXTRA_TITLE));
        Uri doc = Uri.parse("content://documents/demo.apk");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The picked document's uri is backed by this byte array, so the export writes into it.
        shadowOf(activity.getContentResolver()).registerOutputStream(doc, written);
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(doc));
        await(() -> "APK exported".equals(ShadowToast.getTextOfLatestToast()));
        // The exported bytes must match the package's source APK byte for byte.
        assertArrayEquals(Files.readAllBytes(APK.toPath()), written.toByteArray());
    }

    @Test
    public void anExportThatEndsInTheBackgroundStillEndsItsDialog() throws Exception {
        ActivityController<AppInfoActivity> controller = start(-1);
        AppInfoActivity activity = controller.get();
        activity.onOptionsItemSelected(new RoboMenuItem(3));
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Uri doc = Uri.parse("content://documents/demo.apk");
        // The latch blocks every array write until the screen is stopped, so the export can finish
        // only while the screen is in the background.
        CountDownLatch inBackground = new CountDownLatch(1);
        shadowOf(activity.getContentResolver()).registerOutputStream(doc, new ByteArrayOutputStream() {
            @Override
            public synchronized void write(byte[] b, int off, int len) {
                try {
                    inBackground.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                super.write(b, off, len);
            }
        });
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(doc));
        // The screen is stopped before the latch is released. The export then completes while
        // stopped, and after resuming, no progress dialog fragment may remain.
        controller.pause().stop();
        inBackground.countDown();
        await(() -> "APK exported".equals(ShadowToast.getTextOfLatestToast()));
        controller.start().resume();
        assertFalse(activity.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof AppInfoActivity.ProgressDialogFragment));
    }

    @Test
    public void theManifestScreenShowsTheXml() throws Exception {
        AppInfoActivity activity = open(-1);
        // The manifest action starts ManifestActivity, which is built here from the started
        // intent.
        activity.onOptionsItemSelected(new RoboMenuItem(4));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ManifestActivity manifest = Robolectric.buildActivity(ManifestActivity.class, intent).setup().get();
        // The WebView is the first child of the content view.
        WebView web = (WebView) ((ViewGroup) manifest.findViewById(android.R.id.content)).getChildAt(0);
        // as is, not as URL-encoded data, which a '#' or '%' in the XML would break
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        ShadowWebView.LoadDataWithBaseURL load = shadowOf(web).getLastLoadDataWithBaseURL();
        assertEquals("text/xml", load.mimeType);
        String xml = load.data;
        // Because APK is this app's own resource package, the manifest shown is the launcher's
        // own, with its package name and the ManifestActivity entry.
        assertTrue(xml, xml.contains("<manifest") && xml.contains("package=\"com.braronor.launcher\""));
        assertTrue(xml, xml.contains("android:name=\"com.velvonor.lib.appinfo.ManifestActivity\""));
    }

    @Test
    public void openStoreAndUninstallStartTheirIntents() throws Exception {
        AppInfoActivity activity = open(-1);
        // For menu ids 1, 6 and 7 in order, each started intent's action and data string, joined
        // by a space, must match this list.
        String[] expected = {"android.settings.APPLICATION_DETAILS_SETTINGS package:" + PKG,
                "android.intent.action.VIEW https://play.google.com/store/apps/details?id=" + PKG,
                "android.intent.action.DELETE package:" + PKG};
        int[] ids = {1, 6, 7};
        for (int i = 0; i < ids.length; i++) {
            activity.onOptionsItemSelected(new RoboMenuItem(ids[i]));
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(expected[i], started.getAction() + " " + started.getDataString());
        }
    }
}
