package screen;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.widget.Toast;

import com.android.launcher3.Launcher;
import com.braronor.launcher.R;

/** Action 9: turns the screen off and locks the device. */
public class ScreenAction {

    /** Locking needs the app to be a device administrator; without it a message says so. */
    public static void perform(Launcher launcher) {
        DevicePolicyManager dpm = (DevicePolicyManager) launcher.getSystemService(Context.DEVICE_POLICY_SERVICE);
        try {
            dpm.lockNow();
        } catch (SecurityException | NullPointerException e) {
            Toast.makeText(launcher, R.string.screen_lock_unavailable, Toast.LENGTH_SHORT).show();
        }
    }
}
