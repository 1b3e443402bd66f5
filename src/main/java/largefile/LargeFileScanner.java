package largefile;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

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
        List<File> found = new ArrayList<>();
        Deque<File> folders = new ArrayDeque<>();
        folders.push(root);
        while (!folders.isEmpty()) {
            File folder = folders.pop();
            listener.onScanningPath(folder);
            File[] children = folder.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    folders.push(child);
                } else if (child.length() >= MIN_SIZE) {
                    found.add(child);
                    listener.onFindLargeFile(child);
                }
            }
        }
        listener.onComplete(found);
    }
}
