/*
 * A tool item that opens a subclass-supplied fragment class inside ToolboxActivity when its
 * permissions are held, and otherwise asks for them through the launcher first. Subclasses may
 * override the permission list, launch extras and denial callback; with the default empty list,
 * launch checks permissions and then goes to startToolActivity. The permission reply comes back
 * through a callback stored on the launcher under request code 100.
 */
package app.toolbox;

import android.content.ActivityNotFoundException;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.android.launcher3.BaseActivity;
import com.android.launcher3.Launcher;
import com.braronor.launcher.toolbox.ToolboxActivity;

import com.braronor.launcher.permission.PermissionUtils;
import com.braronor.launcher.R;

public abstract class ActivityTool implements ToolItem {

    private final String[] permissions = new String[0];

    @Override
    public void launch(Launcher launcher, View v) {
        if (PermissionUtils.hasPermissions(launcher, getPermissions())) {
            startToolActivity(launcher, v);
        } else {
            // The callback is stored on the launcher before the request is made, and its request
            // code matches the 100 passed to requestPermissions below.
            launcher.waitForPermissionsResult = new BaseActivity.WaitForPermissionsResult() {
                @Override
                public int requestCode() {
                    return 100;
                }

                @Override
                public void onResult(String[] permissions, int[] grantResults) {
                    if (PermissionUtils.allGranted(grantResults)) {
                        startToolActivity(launcher, v);
                    } else {
                        // onPermissionDenied runs only when shouldShowRationale returns false;
                        // otherwise a refusal does nothing here.
                        if (!PermissionUtils.shouldShowRationale(launcher, getPermissions())) {
                            onPermissionDenied(launcher);
                        }
                    }
                }
            };
            try {
                // If ActivityNotFoundException is thrown, it is swallowed, the tool stays closed
                // and the stored callback remains set.
                ActivityCompat.requestPermissions(launcher, getPermissions(), 100);
            } catch (ActivityNotFoundException ignored) {
            }
        }
    }

    protected Bundle getLaunchExtras() {
        return null;
    }

    public boolean isEnabled() {
        return false;
    }

    protected String[] getPermissions() {
        return permissions;
    }

    protected void onPermissionDenied(Launcher launcher) {
    }

    protected void startToolActivity(Launcher launcher, View v) {
        final Class<?> clazz = getFragmentClass();
        // Without a fragment class, the tool shows a toast instead of launching.
        if (clazz == null) {
            Toast.makeText(launcher, R.string.tool_unavailable, Toast.LENGTH_SHORT).show();
            return;
        }
        // The tapped view is passed so that the launch options are built from it.
        launcher.startActivity(ToolboxActivity.createIntent(launcher, clazz, getLaunchExtras()), launcher.getActivityLaunchOptionsAsBundle(v));
    }

    @Override
    public final int getType() {
        // Type 0 marks a single tool, as opposed to ToolGroup's 1.
        return 0;
    }

    protected abstract Class<?> getFragmentClass();
}
