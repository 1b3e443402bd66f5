/*
 * Turns a file into a Uri that can be shared: on API 24 and up it goes through this provider's
 * authority, and on older releases it is a plain file Uri.
 */
package com.braronor.launcher.util.file;

import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.braronor.launcher.base.LauncherApp;

import java.io.File;

public class AlphaFileProvider extends FileProvider {
    public static Uri toSharableUri(File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(LauncherApp.getInstance(), "com.braronor.launcher.FileProvider", file);
        } else {
            return Uri.fromFile(file);
        }
    }
}
