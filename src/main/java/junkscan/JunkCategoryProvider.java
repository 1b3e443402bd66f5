/*
 * Builds the three junk categories from the external storage root. One covers every app's cache
 * folder and one the thumbnails folder, each taking every file; the third covers the whole storage
 * but takes only .log and .tmp files. The third skips the other two's folders, so no file is
 * counted twice.
 */
package junkscan;

import android.content.Context;
import android.os.Environment;

import com.braronor.launcher.R;
import com.braronor.launcher.base.LauncherApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The junk on external storage: the apps' cache folders (Android/data/<package>/cache), the
 * gallery's thumbnails (DCIM/.thumbnails), and log and temporary files anywhere else.
 */
public final class JunkCategoryProvider {

    private JunkCategoryProvider() {
    }

    /** New, unscanned categories; lists the app folders, so call it off the main thread. */
    public static List<JunkCategory> getCategories() {
        Context context = LauncherApp.getAppContext();
        File root = Environment.getExternalStorageDirectory();
        File appData = new File(root, "Android/data");
        File thumbnails = new File(root, "DCIM/.thumbnails");
        List<File> appCaches = new ArrayList<>();
        // listFiles gives null when the folder is missing or unreadable; the app cache category
        // then has no roots.
        File[] apps = appData.listFiles();
        if (apps != null) {
            for (File app : apps) {
                // A cache path is listed for every app folder, whether that cache folder exists or
                // not.
                appCaches.add(new File(app, "cache"));
            }
        }
        List<JunkCategory> categories = new ArrayList<>();
        categories.add(new JunkCategory(context.getString(R.string.junk_app_cache), appCaches,
                file -> true, null));
        categories.add(new JunkCategory(context.getString(R.string.junk_thumbnails),
                Collections.singletonList(thumbnails), file -> true, null));
        categories.add(new JunkCategory(context.getString(R.string.junk_log_tmp),
                Collections.singletonList(root), JunkCategoryProvider::isLogOrTmp,
                folder -> folder.equals(thumbnails) || appCaches.contains(folder)));
        return categories;
    }

    private static boolean isLogOrTmp(File file) {
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Compared on the name lowercased with the root locale, so "Crash.LOG" counts too.
        return name.endsWith(".log") || name.endsWith(".tmp");
    }
}
