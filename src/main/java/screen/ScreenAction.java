/*
 * Locks the screen when the launcher is an active device administrator; otherwise it opens the
 * system screen where the user can make it one. The nested AdminReceiver is the admin component
 * that both the check and the request name.
 */
package screen;

import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.android.launcher3.Launcher;
import com.braronor.launcher.R;

/** Action 9: turns the screen off and locks the device. */
public class ScreenAction {

    /**
     * Locking needs the launcher as device administrator (policy force-lock): until the user has
     * made it one, the system's screen for that opens instead.
     */
    public static void perform(Launcher launcher) {
        DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // The same component is used both for the check and for the request, so granting the
        // request makes the next check pass.
        ComponentName admin = new ComponentName(launcher, AdminReceiver.class);
        if (dpm.isAdminActive(admin)) {
            // lockNow turns the screen off and locks at once.
            dpm.lockNow();
            return;
        }
        // The explanation string appears on the system's admin screen. Once the user grants admin
        // there, the next call locks the device directly.
        launcher.startActivitySafely(null, new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin)
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION,
                        launcher.getString(R.string.screen_lock_unavailable)), null);
    }

    /** The device-administrator part of the launcher; it only locks the screen. */
    public static class AdminReceiver extends DeviceAdminReceiver {
    }
}
