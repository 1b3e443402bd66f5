/*
 * Scans its roots with FileUtils.walk, skipping the folders that skippedFolder accepts, and makes
 * a JunkFileItem for each file junkFile accepts, adding its size to the total and reporting it to
 * the listener. Items and the total build up on the instance, so a second scan would add a second
 * heading, its files and their sizes to the first.
 */
package junkscan;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.List;

import junkitems.JunkFileItem;
import junkitems.JunkListItem;
import util.io.FileUtils;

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
        FileUtils.walk(roots, child -> {
            if (child.isDirectory()) {
                // A folder is let through unless skippedFolder accepts it; with no skippedFolder
                // every folder is.
                return skippedFolder == null || !skippedFolder.accept(child);
            }
            if (junkFile.accept(child)) {
                // The size is read once and used for both the total and the progress report.
                long size = child.length();
                files.add(new JunkFileItem(child));
                totalSize += size;
                listener.onProgress(size);
            }
            return false;
        });
        if (!files.isEmpty()) {
            // The heading is added only after the walk, so it carries the final total.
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
