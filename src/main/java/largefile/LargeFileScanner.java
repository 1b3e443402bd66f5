/*
 * Walks a folder tree through FileUtils.walk and collects every file at or above MIN_SIZE. It
 * reports each folder as it is entered and each large file as it is found, then passes the whole
 * list to onComplete once the walk returns.
 */
package largefile;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import util.io.FileUtils;

/** Finds the files of at least MIN_SIZE bytes under a folder. */
public final class LargeFileScanner {
    /** 10 MB. */
    public static final long MIN_SIZE = 10L * 1024 * 1024;

    public interface ScanListener {
        void onFindLargeFile(File file);

        /** Called with each folder as the walk enters it. */
        void onScanningPath(File pathname);

        void onComplete(List<File> allLargeFiles);
    }

    private LargeFileScanner() {
    }

    /** Walks the folder on the calling thread, calling the listener there; blocks until done. */
    public static void scan(File root, ScanListener listener) {
        // Filled in the order the walk meets the files, and handed to onComplete as it is.
        List<File> found = new ArrayList<>();
        FileUtils.walk(Collections.singletonList(root), new FileUtils.FileVisitor() {
            @Override
            public void onFolder(File folder) {
                listener.onScanningPath(folder);
            }

            @Override
            public boolean onChild(File child) {
                // Folders never count, whatever length they report; a file of exactly MIN_SIZE
                // bytes counts.
                if (!child.isDirectory() && child.length() >= MIN_SIZE) {
                    found.add(child);
                    listener.onFindLargeFile(child);
                }
                return true;
            }
        });
        // Runs only after walk has returned, so every onFindLargeFile call comes before it.
        listener.onComplete(found);
    }
}
