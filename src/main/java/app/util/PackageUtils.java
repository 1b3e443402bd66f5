/*
 * Package helpers that check, open or uninstall a package by name, leaving the launching itself to
 * IntentUtils.startSafely.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Installed-package helpers.
 */
public abstract class PackageUtils {

    /** True when the package is installed; false for a null or empty name. */
    public static boolean isValidPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags of 0 fetch only basic info. NameNotFoundException, which is also thrown for a
            // package the system hides from this app, means false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Opens the package's launcher activity, or its system settings page when it has none. */
    public static void openPackage(Context context, String packageName) {
        // Null when the package has no launcher activity or is not installed; in that case its
        // settings page is opened instead.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            IntentUtils.openAppSettings(context, packageName);
        } else {
            IntentUtils.startSafely(context, intent);
        }
    }

    /** Asks the system to uninstall the package; the system shows its own confirmation. */
    public static void uninstallPackage(Context context, String packageName) {
        // The system's uninstall screen needs the package: URI. The user's choice is not reported
        // back, because startSafely only reports whether the screen started.
        IntentUtils.startSafely(context,
                new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }
}
