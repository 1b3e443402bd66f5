/*
 * Walks a folder tree through FileUtils.walk, turns every file ending in .apk into an ApkItem as
 * it is met, then hands the whole list to onComplete. Each item starts with the file name,
 * formatted size and the system's default icon. read replaces the title and icon from the archive
 * when PackageManager can parse it. getArchiveInfo is also used by ApkDetailDialog.
 */
package ea;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.braronor.launcher.base.LauncherApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import util.io.FileUtils;

/** Finds the APK files under a folder and reads the label, version and icon of each. */
public final class ApkScanner {

    public interface ScanCallback {
        /** Called with each folder as the walk enters it. */
        void onScanningPath(File path);

        void onComplete(List<ApkItem> entries);
    }

    /** An APK file; a file that is no readable package keeps its file name and the default icon. */
    public static class ApkItem {
        public File file;
        public CharSequence title;
        /**
         * The formatted file size, with the version name in front when the archive has one.
         */
        public CharSequence summary;
        public Drawable icon;
    }

    private ApkScanner() {
    }

    /** Walks the folder on the calling thread, calling back there; blocks until done. */
    public static void scan(File root, ScanCallback callback) {
        PackageManager pm = LauncherApp.getAppContext().getPackageManager();
        List<ApkItem> items = new ArrayList<>();
        FileUtils.walk(Collections.singletonList(root), new FileUtils.FileVisitor() {
            @Override
            public void onFolder(File folder) {
                callback.onScanningPath(folder);
            }

            @Override
            public boolean onChild(File child) {
                // Lowercasing with the root locale makes "APP.APK" match under any device
                // language.
                if (!child.isDirectory() && child.getName().toLowerCase(Locale.ROOT).endsWith(".apk")) {
                    items.add(read(pm, child));
                }
                return true;
            }
        });
        // Runs after the walk has returned, with the items in the order found; a folder with no
        // APKs gives an empty list.
        callback.onComplete(items);
    }

    private static ApkItem read(PackageManager pm, File file) {
        ApkItem item = new ApkItem();
        item.file = file;
        item.title = file.getName();
        item.summary = FileUtils.formatSize(file.length());
        item.icon = pm.getDefaultActivityIcon();
        PackageInfo info = getArchiveInfo(pm, file);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo app = info.applicationInfo;
            // The label and icon are read from the archive through these paths.
            app.sourceDir = file.getAbsolutePath();
            app.publicSourceDir = file.getAbsolutePath();
            item.title = app.loadLabel(pm);
            item.icon = app.loadIcon(pm);
            if (info.versionName != null) {
                // Example: versionName 2.1 gives "2.1 · " followed by the formatted size.
                item.summary = info.versionName + " · " + item.summary;
            }
        }
        return item;
    }

    /** The package in the archive, or null when it is none. */
    public static PackageInfo getArchiveInfo(PackageManager pm, File file) {
        // Flags 0 asks only for the basic package fields.
        return pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
    }
}
