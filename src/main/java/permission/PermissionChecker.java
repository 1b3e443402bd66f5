/*
 * Tells whether the app may read usage stats. It first checks the app-op, and falls back to the
 * permission itself only when the op is in its default mode.
 */
package permission;

import android.Manifest;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Whether the user gave this app usage access (Settings > Usage access).
 */
public class PermissionChecker {

    public static boolean hasPermission(Context context) {
        // The op is checked for this app's own uid and package name.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        // The NoThrow variant gives a mode even when the uid and package do not match, instead of
        // throwing.
        int mode = appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), context.getPackageName());
        // The default mode leaves the answer to the permission itself.
        if (mode == AppOpsManager.MODE_DEFAULT) {
            return context.checkCallingOrSelfPermission(Manifest.permission.PACKAGE_USAGE_STATS) == PackageManager.PERMISSION_GRANTED;
        }
        // Any other mode, such as ignored or errored, counts as not granted.
        return mode == AppOpsManager.MODE_ALLOWED;
    }
}
