/*
 * A file row: clean deletes the file if chosen, and markCleaned checks the disk to see whether
 * that worked.
 */
package junkitems;

import java.io.File;

import util.io.FileUtils;

/** A junk file row; cleaning deletes the file when the row is still chosen. */
public class JunkFileItem extends JunkListItem {
    final File file;

    public JunkFileItem(File file) {
        super(file.getName(), file.length());
        this.file = file;
    }

    @Override
    public void clean() {
        if (checked) {
            FileUtils.deleteFile(file);
        }
    }

    @Override
    public void markCleaned() {
        // Cleaned only if chosen and the file is really gone; a failed delete leaves the row
        // enabled.
        cleaned = checked && !file.exists();
    }
}
