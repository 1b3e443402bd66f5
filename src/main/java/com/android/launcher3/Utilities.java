/*
 * Static helpers shared by the launcher: access to its three private preference files, dp and
 * pixel conversion, screen size and density-bucket queries, and thin wrappers that open system
 * screens, store pages and links. Most of them delegate straight to helper classes. The status-bar
 * expansion, the app restart and the two dialogs hold their own logic; the loading dialog runs
 * work on a background thread and returns to the main thread to clean up.
 */
package com.android.launcher3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import app.iconedit.ThreadUtils;
import app.util.ActivityUtils;
import app.util.ClipboardUtils;
import app.util.DisplayUtils;
import app.util.IntentUtils;
import app.util.PackageUtils;

/**
 * Static helpers of the launcher: its preference files, unit conversion, and the system screens
 * and store pages it opens.
 */
public final class Utilities {
    /** The file the settings screens write (BaseSettingsPrefFragment). */
    public static final String PREFS_NAME = "com.braronor.launcher.prefs";
    public static final String RUNTIME_PREFS_NAME = "com.braronor.launcher.runtime.prefs";
    public static final String DEVICE_PREFS_NAME = "com.braronor.launcher.device.prefs";

    /**
     * Computed once when the class loads: true on API 26 and later.
     */
    public static final boolean ATLEAST_OREO = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;

    private Utilities() {
    }

    public static SharedPreferences getPrefs(Context context) {
        // Opened through the application context, so any activity, view or service context gives
        // the same file.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Flags, unlocks and counters the app keeps for itself. */
    public static SharedPreferences getRuntimePrefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(RUNTIME_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static SharedPreferences getDevicePrefs(Context context) {
        return context.getApplicationContext()
                .getSharedPreferences(DEVICE_PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static int pxFromDp(float dp, DisplayMetrics metrics) {
        return DisplayUtils.dpToPx(dp, metrics);
    }

    public static float dpiFromPx(int px, DisplayMetrics metrics) {
        // For example, 48 px at density 3.0 gives 16 dp; no rounding is done.
        return px / metrics.density;
    }

    /** The screen's diagonal in inches, from its full size and physical density. */
    public static float getScreenInch() {
        DisplayMetrics metrics = realMetrics();
        // Pixels divided by dots per inch give inches per side; for example, 1080 by 2340 px at
        // 400 dpi gives 2.7 by 5.85 in and a diagonal of about 6.44 in.
        double width = metrics.widthPixels / (double) metrics.xdpi;
        double height = metrics.heightPixels / (double) metrics.ydpi;
        return (float) Math.sqrt(width * width + height * height);
    }

    /** The density bucket resources are taken from, e.g. "xxhdpi". */
    public static String getDisplayBuckets() {
        // The checks rise through the density constants, so a value falls into the first bucket at
        // or above it: 420 dpi passes xhdpi (320) and stops at xxhdpi (480), and anything above
        // 480 is xxxhdpi.
        int dpi = LauncherApp.getContext().getResources().getDisplayMetrics().densityDpi;
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_TV) return "tvdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    /**
     * Gives the full display size, including the system-bar areas, read from the default display;
     * when no window manager or display is available, the resources' metrics are copied instead.
     */
    private static DisplayMetrics realMetrics() {
        Context context = LauncherApp.getContext();
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm == null ? null : wm.getDefaultDisplay();
        if (display == null) {
            metrics.setTo(context.getResources().getDisplayMetrics());
        } else {
            display.getRealMetrics(metrics);
        }
        return metrics;
    }

    public static boolean isBadActivity(Activity activity) {
        return ActivityUtils.isDestroyed(activity);
    }

    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardUtils.copyWithLabel(context, label, text);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return PackageUtils.isValidPackage(context, packageName);
    }

    public static void uninstallApp(Context context, String packageName) {
        PackageUtils.uninstallPackage(context, packageName);
    }

    public static void goGooglePlay(Context context, String packageName) {
        IntentUtils.openInStore(context, packageName);
    }

    /** from tags where the store visit came from. */
    public static void goGooglePlay(Context context, String packageName, String from) {
        IntentUtils.openInStore(context, packageName, from);
    }

    /** The system settings page of the app. */
    public static void goSysSettings(Context context, String packageName) {
        IntentUtils.openAppSettings(context, packageName);
    }

    public static void openSystemSettings(Context context) {
        IntentUtils.startSafely(context, new Intent(Settings.ACTION_SETTINGS));
    }

    public static boolean startActivitySafely(Context context, Intent intent) {
        return IntentUtils.startSafely(context, intent);
    }

    public static void openPrivacyPolicy(Context context) {
        // A null context does nothing.
        if (context != null) IntentUtils.openUrl(context, context.getString(R.string.privacy_policy_url));
    }

    public static void openTermsOfService(Context context) {
        if (context != null) IntentUtils.openUrl(context, context.getString(R.string.terms_of_service_url));
    }

    public static void openFacebookHome(Context context) {
        IntentUtils.openUrl(context, context.getString(R.string.facebook_home_url));
    }

    /** True when some app takes voice input. */
    public static boolean hasVoiceRecognition() {
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        // Any activity that handles the speech-recognition action counts; no flags filter the
        // query.
        return !LauncherApp.getContext().getPackageManager()
                .queryIntentActivities(intent, 0).isEmpty();
    }

    public static void expandNotificationsPanel(Context context) {
        expandStatusBar(context, "expandNotificationsPanel");
    }

    public static void expandSettingsPanel(Context context) {
        expandStatusBar(context, "expandSettingsPanel");
    }

    /** The status bar service has no public API for this; it needs EXPAND_STATUS_BAR. */
    @SuppressLint("WrongConstant")
    private static void expandStatusBar(Context context, String method) {
        try {
            // The method is looked up by name on whatever object the service returns. Any failure,
            // including a missing method, a null service or a denied permission, is caught, and
            // the call then does nothing.
            Object statusBar = context.getSystemService("statusbar");
            statusBar.getClass().getMethod(method).invoke(statusBar);
        } catch (Exception ignored) {
        }
    }

    /**
     * Starts the home screen afresh in a new process and ends this one, so everything cached is
     * built again.
     */
    public static void restartApp() {
        Context context = LauncherApp.getContext();
        // Starts the app's own launch activity in a cleared task through makeRestartActivityTask;
        // with no launch intent nothing is started, but the process is still killed.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent != null) {
            context.startActivity(Intent.makeRestartActivityTask(intent.getComponent()));
        }
        // Ends this process, so every static and cached object is dropped; the started activity
        // comes up in a new process.
        Process.killProcess(Process.myPid());
    }

    /** Asks for confirmation; onConfirm runs only on OK. */
    public static void showConfirmDialog(Context context, String message, Runnable onConfirm) {
        // A null context shows nothing and onConfirm never runs; Cancel only closes the dialog.
        if (context == null) return;
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> onConfirm.run())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Runs work off the main thread behind a dialog the user cannot cancel, then closes the
     * dialog and runs finish on the main thread.
     */
    public static void showLoadingDialog(Context context, Runnable work, Runnable finish) {
        if (context == null) return;
        // The dialog is shown on the caller's thread before work starts, so this method must be
        // called on the main thread.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(R.string.please_wait)
                .setView(new ProgressBar(context))
                .setCancelable(false)
                .show();
        ThreadUtils.execute(() -> {
            try {
                work.run();
            } finally {
                // Posted from finally, so the dialog closes and finish runs even when work throws;
                // the exception still escapes afterwards on the background thread.
                ThreadUtils.runOnUiThread(() -> {
                    // Checked first, since the dialog may already be gone by the time this runs on
                    // the main thread.
                    if (dialog.isShowing()) {
                        try {
                            dialog.dismiss();
                        } catch (IllegalArgumentException ignored) {
                            // the window left with its activity
                        }
                    }
                    // finish runs whether or not the dialog could be dismissed.
                    finish.run();
                });
            }
        });
    }
}
