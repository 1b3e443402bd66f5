package com.velvonor.lib.appinfo;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import app.iconedit.ResultCallback;

/**
 * File export actions, and their notices, used by the library. Each export first asks for a target
 * location and then writes to it.
 */
public interface AppActions {

    /**
     * Copy an APK file to a user-chosen location.
     *
     * @param apkPath     path of the APK file to copy
     * @param fileName    suggested filename for the picker
     * @param listener    progress listener
     */
    void exportApk(String apkPath, String fileName, DefaultAppActions.ProgressListener listener);

    /**
     * Export an app icon.
     *
     * @param icon        the drawable to export
     * @param fileName    suggested filename for the picker
     * @param callback    callback receiving success/failure
     */
    void exportIcon(Drawable icon, String fileName, ResultCallback callback);

    /**
     * Export text content to a user-chosen location.
     *
     * @param content     text to write
     * @param fileName    suggested filename for the picker
     * @param callback    callback receiving success/failure
     */
    void exportManifest(String content, String fileName, ResultCallback callback);

    // ── Notices after a successful export ──

    void showIconExported(Activity activity, String fileName);

    /**
     * Each notice receives the exported file's name, but an implementation may ignore it, as
     * DefaultAppActions does.
     */
    void showManifestSaved(Activity activity, String fileName);

    void showApkExported(Activity activity, String fileName);

}
