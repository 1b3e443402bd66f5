package junkscan;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import junkitems.JunkFileItem;
import junkitems.JunkListItem;

/**
 * One kind of junk: the files under its folders that its rule accepts. After a scan its items are
 * a heading row with the total, then one row per file; a category that found nothing has no items.
 */
public class JunkCategory {
    private final CharSequence title;
    private final List<File> roots;
    private final FileFilter junkFile;
    private final FileFilter skippedFolder;
    private final List<JunkListItem> items = new ArrayList<>();
    private long totalSize;

    /** skippedFolder, when not null, names the folders another category scans. */
    JunkCategory(CharSequence title, List<File> roots, FileFilter junkFile, FileFilter skippedFolder) {
        this.title = title;
        this.roots = roots;
        this.junkFile = junkFile;
        this.skippedFolder = skippedFolder;
    }

    /** Walks the folders on the calling thread; it blocks until the walk is done. */
    public void scan(ScanProgressListener listener) {
        List<JunkListItem> files = new ArrayList<>();
        Deque<File> folders = new ArrayDeque<>(roots);
        while (!folders.isEmpty()) {
            File[] children = folders.pop().listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory()) {
                    if (skippedFolder == null || !skippedFolder.accept(child)) {
                        folders.push(child);
                    }
                } else if (junkFile.accept(child)) {
                    long size = child.length();
                    files.add(new JunkFileItem(child));
                    totalSize += size;
                    listener.onProgress(size);
                }
            }
        }
        if (!files.isEmpty()) {
            items.add(new JunkListItem(title, totalSize));
            items.addAll(files);
        }
    }

    public List<JunkListItem> getItems() {
        return items;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
