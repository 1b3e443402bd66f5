/*
 * A single shared instance that deletes, by package name, one folder in the app's cache directory
 * and three per-app folders on external storage. clean does all the deleting, on whatever thread
 * calls it.
 */
package qc;

import android.content.Context;
import android.os.Environment;

import com.braronor.launcher.base.LauncherApp;

import java.io.File;

import util.io.FileUtils;

/**
 * Deletes what an uninstalled app left behind: the launcher's cached copy of its icon
 * (cacheDir/<package>) and the app's folders on external storage (Android/data, obb and media).
 */
public final class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();
    /**
     * Paths relative to the root of external storage; clean adds the package name to each one, as
     * in Android/obb/<package>.
     */
    private static final String[] APP_FOLDERS = {"Android/data", "Android/obb", "Android/media"};

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The size shown when the caller gives none: nothing known. */
    public static long getDefaultSize() {
        // Always 0.
        return 0;
    }

    /** Blocks while it deletes; call it off the main thread. */
    public void clean(String pkgName) {
        Context context = LauncherApp.getAppContext();
        // Uses the application context, so clean works from any caller, not only from an activity.
        FileUtils.deleteRecursively(new File(context.getCacheDir(), pkgName));
        File storage = Environment.getExternalStorageDirectory();
        for (String folder : APP_FOLDERS) {
            // Runs for each of the three folders in turn, whether or not the earlier deletions
            // succeeded.
            FileUtils.deleteRecursively(new File(new File(storage, folder), pkgName));
        }
    }
}
