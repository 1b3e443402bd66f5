/*
 * Exercises the sheet that lists hidden apps, which a running launcher opens through shortcut
 * action 10. Setup installs two apps and marks one hidden in the launcher's custom app data, so
 * the sheet should hold a header plus that single app. The second test turns on privacy mode on a
 * secure device. It then checks that the sheet appears only after the credential request returns
 * RESULT_OK, and never when that request cannot start or is cancelled.
 */
package com.braronor.launcher.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupMenu;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.TestApps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;
import shortcut.ShortcutAction;

@RunWith(RobolectricTestRunner.class)
public class HiddenAppsSheetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The hidden app's component, set in setUp. The test compares it with the component that a tap
     * starts.
     */
    private ComponentName secret;

    @Before
    public void setUp() {
        AppPrefs.getRuntimePrefs().clearFirstPage();
        TestApps.install("com.example.mail", "Mail");
        secret = TestApps.install("com.example.secret", "Secret");
        // The hidden flag is recorded in the shared LauncherAppState, for this process's user,
        // before any launcher is built.
        LauncherAppState.getInstance(context).getCustomAppData()
                .setHidden(new AppInfo(secret, android.os.Process.myUserHandle()), true);
    }

    /** Runs action 10 and returns the sheet's list, laid out, or null when no sheet shows. */
    private static RecyclerView showHiddenApps(Launcher launcher) {
        ShortcutAction.performAction(launcher, 10);
        return sheetList(launcher);
    }

    /**
     * Idles the main looper for a second so any opening finishes. A sheet counts only while it is
     * still a child of the drag layer, since the static instance can outlive its attachment. The
     * list is then measured and laid out at exactly 1080 by 1440 so that view holders exist for
     * findViewHolderForAdapterPosition.
     */
    private static RecyclerView sheetList(Launcher launcher) {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BaseRecyclerViewSheet sheet = BaseRecyclerViewSheet.instance;
        if (sheet == null || launcher.getDragLayer().indexOfChild(sheet) < 0) {
            return null;
        }
        RecyclerView list = sheet.findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1440, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1440);
        return list;
    }

    @Test
    public void actionTenShowsTheHiddenAppsAndATapLaunchesOne() {
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        RecyclerView list = showHiddenApps(launcher);
        assertNotNull(list);
        assertEquals(2, list.getAdapter().getItemCount()); // the header and the one hidden app
        // Position 0 is the header, so the hidden app is at position 1.
        BubbleTextView icon = (BubbleTextView) list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Secret", icon.getText().toString());

        icon.performClick();
        // A tap must start the hidden app's own component.
        assertEquals(secret, shadowOf(launcher).getNextStartedActivity().getComponent());

        icon.performLongClick();
        // A long click opens a popup menu whose last item must be the app info entry.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(launcher.getString(R.string.app_info),
                popup.getMenu().getItem(popup.getMenu().size() - 1).getTitle().toString());
    }

    @Test
    public void inPrivacyModeTheSheetWaitsForTheDeviceCredential() {
        // commit writes synchronously, so the launcher built below already reads privacy mode as
        // on.
        Utilities.getPrefs(context).edit().putBoolean("pref_privacy_mode", true).commit();
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // A secure device is the case in which the sheet asks for the device credential.
        shadowOf(keyguard).setIsDeviceSecure(true);
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();

        shadowOf(launcher.getApplication()).checkActivities(true); // no credential screen can open
        assertNull(showHiddenApps(launcher));
        // Turning the check off again lets the next credential request be recorded instead of
        // failing.
        shadowOf(launcher.getApplication()).checkActivities(false);

        // This attempt records the credential request for a result. Answering it with
        // RESULT_CANCELED leaves the sheet closed.
        assertNull(showHiddenApps(launcher));
        Intent ask = shadowOf(launcher).getNextStartedActivityForResult().intent;
        shadowOf(launcher).receiveResult(ask, Activity.RESULT_CANCELED, null);
        assertNull(sheetList(launcher));

        assertNull(showHiddenApps(launcher));
        ask = shadowOf(launcher).getNextStartedActivityForResult().intent;
        // The third attempt is answered with RESULT_OK, and only then does the sheet show.
        shadowOf(launcher).receiveResult(ask, Activity.RESULT_OK, null);
        assertNotNull(sheetList(launcher));
    }
}
