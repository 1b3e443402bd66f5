/*
 * Robolectric test of the launcher's app list following package broadcasts. A label stored in the
 * custom app data before start is shown, and an added package appears. A removed package leaves
 * the drawer, the minibar view and the saved minibar items, and its stored label goes with it.
 * broadcast sends an intent with a package: URI and idles the main looper, so receivers have run
 * before the asserts.
 */
package com.android.launcher3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Process;
import android.view.ViewGroup;

import com.android.launcher3.IconCache.CacheEntry;
import com.braronor.launcher.R;
import com.braronor.launcher.TestApps;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class LauncherModelTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private List<String> drawerTitles(com.braronor.launcher.Launcher launcher) {
        List<String> titles = new ArrayList<>();
        for (AppInfo info : launcher.getAppsList().getApps()) {
            titles.add(info.title.toString());
        }
        return titles;
    }

    private void broadcast(String action, String pkg) {
        // Uri.fromParts builds package:<pkg>, the data form that package broadcasts carry.
        context.sendBroadcast(new Intent(action, Uri.fromParts("package", pkg, null)));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void userLabelShowsAndTheDrawerFollowsInstallsAndRemovals() {
        ComponentName mail = TestApps.install("com.example.mail", "Mail");
        CacheEntry renamed = new CacheEntry();
        renamed.title = "Work mail";
        LauncherAppState.getInstance(context).getCustomAppData()
                .saveCacheEntry(new AppInfo(mail, Process.myUserHandle()), renamed);
        // Mail is the only shortcut item saved, which is why the minibar holds one child further
        // down.
        AppPrefs.getPrefs().setShortcutItems(List.of(mail));

        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        com.braronor.launcher.Launcher launcher =
                Robolectric.buildActivity(com.braronor.launcher.Launcher.class).setup().get();
        assertTrue(drawerTitles(launcher).contains("Work mail"));

        // The install comes before the broadcast, so the package manager already lists Maps when
        // the launcher reacts.
        TestApps.install("com.example.maps", "Maps");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.maps");
        assertTrue(drawerTitles(launcher).contains("Maps"));

        ViewGroup minibar = launcher.findViewById(R.id.minibar_items);
        assertEquals(1, minibar.getChildCount());
        // The package leaves the package manager before the removal broadcast, so a lookup made on
        // receipt finds it gone.
        shadowOf(context.getPackageManager()).removePackage("com.example.mail");
        broadcast(Intent.ACTION_PACKAGE_REMOVED, "com.example.mail");
        assertFalse(drawerTitles(launcher).contains("Work mail"));
        assertEquals(0, minibar.getChildCount());
        // The saved minibar list is checked as well as the view, so the removal must also reach
        // the settings.
        assertTrue(AppPrefs.getInstance().getMinibarItems().isEmpty());
        // The user's label went with the package: installed again, it has its own label.
        TestApps.install("com.example.mail", "Mail");
        broadcast(Intent.ACTION_PACKAGE_ADDED, "com.example.mail");
        assertTrue(drawerTitles(launcher).contains("Mail"));
    }
}
