/*
 * Static launchers that all go through startSafely. startSafely adds the new-task flag when needed
 * and turns a missing handler into a toast and a false result. openInStore chooses between the
 * store app and the web page; openUrl and openAppSettings only build the intent.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.widget.Toast;

import com.braronor.launcher.R;

/**
 * Starts other apps' screens: the store, web pages, system settings.
 */
public abstract class IntentUtils {

    /**
     * Starts the intent; from a non-activity context as a new task. When nothing can handle it a
     * toast says so and false is returned.
     */
    public static boolean startSafely(Context context, Intent intent) {
        if (context == null || intent == null) {
            return false;
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-activity context without this flag throws. The flag
            // is added to the caller's own intent object.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException | SecurityException e) {
            Toast.makeText(context, R.string.launch_failed, Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public static void openUrl(Context context, String url) {
        // Uri.parse does no checking, so a URL that nothing can open ends in the toast.
        startSafely(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void openInStore(Context context, String packageName) {
        openInStore(context, packageName, null);
    }

    /**
     * The package's store page, in the store app when there is one, else on the web. A non-empty
     * from tags the visit as the referrer.
     */
    public static void openInStore(Context context, String packageName, String from) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }
        // Example: package "app.demo" with from "home" gives
        // "details?id=app.demo&referrer=utm_source%3Dhome". Here %3D is an encoded '=', and from
        // itself is URL-encoded.
        String query = "details?id=" + packageName
                + (TextUtils.isEmpty(from) ? "" : "&referrer=utm_source%3D" + Uri.encode(from));
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://" + query));
        // resolveActivity tells whether any app handles market links; if none does, the same query
        // goes to the web store page.
        if (market.resolveActivity(context.getPackageManager()) != null) {
            startSafely(context, market);
        } else {
            openUrl(context, "https://play.google.com/store/apps/" + query);
        }
    }

    /** The system's settings page of one app. */
    public static void openAppSettings(Context context, String packageName) {
        // The package: URI selects which app's details page opens.
        startSafely(context, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + packageName)));
    }
}
