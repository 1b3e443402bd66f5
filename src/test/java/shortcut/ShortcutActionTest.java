/*
 * Calls ShortcutAction.performAction for each action id on one visible Launcher and checks its
 * effect. Id 0 toggles between the app drawer and the normal state, and 3 and -2 open
 * SettingsActivity, the latter with the mini-bar fragment extra. Id 5 opens search and 7 the
 * system settings. Id 6 opens the side drawer, 8 the gesture pad and 10 a floating sheet, and 9
 * locks the screen once the device-admin right is granted. The steps share one launcher, so order
 * matters: the sheet opened by 10 is what 9 must close.
 */
package shortcut;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;

import com.android.launcher3.LauncherState;
import com.braronor.launcher.Launcher;
import com.braronor.launcher.R;
import com.braronor.launcher.search.SearchActivity;
import com.braronor.launcher.settings.SettingsActivity;
import com.braronor.launcher.settings.fragment.MiniBarSettingsFragment;
import com.braronor.launcher.view.AlphaDrawerLayout;
import com.braronor.launcher.view.GestureOverlayContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import prefs.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class ShortcutActionTest {

    @Test
    public void everyActionIdRunsItsEffectOnTheLauncher() {
        AppPrefs.getRuntimePrefs().clearFirstPage(); // a later start: the first-run guide is done
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();

        assertTrue(ShortcutAction.performAction(launcher, 0));
        assertTrue(launcher.isInState(LauncherState.ALL_APPS));
        // From ALL_APPS the same id returns to NORMAL, so 0 toggles.
        ShortcutAction.performAction(launcher, 0);
        assertTrue(launcher.isInState(LauncherState.NORMAL));

        // id, the screen it opens, the settings page it asks for
        Object[][] screens = {
                {3, SettingsActivity.class.getName(), null},
                {-2, SettingsActivity.class.getName(), MiniBarSettingsFragment.class.getName()},
                {5, SearchActivity.class.getName(), null},
                {7, null, null},
        };
        for (Object[] row : screens) {
            assertTrue(ShortcutAction.performAction(launcher, (Integer) row[0]));
            // getNextStartedActivity removes the intent it returns, so each row reads only its
            // own.
            Intent started = shadowOf(launcher).getNextStartedActivity();
            if (row[1] == null) {
                assertEquals(Settings.ACTION_SETTINGS, started.getAction());
            } else {
                assertEquals(row[1], started.getComponent().getClassName());
            }
            // Rows with a null page expect no "fragment" extra at all.
            assertEquals(row[2], started.getStringExtra("fragment"));
        }

        ShortcutAction.performAction(launcher, 6);
        AlphaDrawerLayout drawer = launcher.findViewById(R.id.drawer_layout);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Robolectric does not draw, so computeScroll is called by hand to advance the slide.
        drawer.computeScroll(); // the slide ends when the drawer is drawn
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        ShortcutAction.performAction(launcher, 8);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(((GestureOverlayContainer) launcher.findViewById(R.id.gesture_container)).isShowing());

        ShortcutAction.performAction(launcher, 10);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(launcher.hasOpenedFloatingView());
        // Every action closes the open sheet first. Locking asks for the device-admin right once.
        ShortcutAction.performAction(launcher, 9);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(launcher.hasOpenedFloatingView());
        // Without an active admin, the first lock request starts ACTION_ADD_DEVICE_ADMIN instead
        // of locking.
        Intent asked = shadowOf(launcher).getNextStartedActivity();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, asked.getAction());
        DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // Marks the component named in that request as active, so the next request can lock.
        shadowOf(dpm).setActiveAdmin(asked.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        ShortcutAction.performAction(launcher, 9);
        KeyguardManager keyguard = (KeyguardManager) launcher.getSystemService(Context.KEYGUARD_SERVICE);
        assertTrue(keyguard.isKeyguardLocked());

        // The status bar and the volume panel are the system's; the actions count as run.
        for (int id : new int[] {1, 2, 4}) {
            // These ids are checked only for a true result.
            assertTrue(ShortcutAction.performAction(launcher, id));
        }
        // -1, the id a removed app's slot falls back to, reports false.
        assertFalse(ShortcutAction.performAction(launcher, -1));
    }
}
