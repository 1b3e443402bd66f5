/*
 * Finds redundant files by walking a folder through FileUtils.walk, and deletes lists of them.
 * scanFolder puts each child into one of four lists the caller owns and reports it to the
 * listener, then calls onComplete once the walk returns. The clear methods take those lists back
 * and delete each entry.
 */
package com.braronor.launcher.toolbox.clean.redundant;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import util.io.FileUtils;

/**
 * Finds the redundant files under a folder: empty files, empty folders, log files (.log) and
 * temporary files (.tmp), each file in one group only; and deletes them.
 */
public final class FileScanner {

    /**
     * Every callback is made on the thread that called scanFolder.
     */
    public interface ScanListener {
        /** Called with each folder as the walk enters it. */
        void onScanningFolder(File folder);

        /**
         * Each found item is added to its list before its callback runs, so the listener already
         * sees it in the list.
         */
        void emptyFile(File emptyFile);

        void emptyFolder(File emptyFolder);

        void tmpFile(File tmpFile);

        void logFile(File logFile);

        /**
         * Called once, after the whole walk.
         */
        void onComplete();
    }

    private FileScanner() {
    }

    /**
     * Walks the folder on the calling thread, adding what it finds to the lists and telling the
     * listener there; blocks until done. The folder itself is never counted as empty.
     */
    public static void scanFolder(File root, LinkedList<File> emptyFiles, LinkedList<File> emptyFolders,
                                  LinkedList<File> logFiles, LinkedList<File> tmpFiles, ScanListener listener) {
        FileUtils.walk(Collections.singletonList(root), new FileUtils.FileVisitor() {
            @Override
            public void onFolder(File folder) {
                listener.onScanningFolder(folder);
            }

            @Override
            public boolean onChild(File child) {
                // Lower-cased with ROOT, so A.LOG and a.Tmp match whatever the device locale is.
                String name = child.getName().toLowerCase(Locale.ROOT);
                if (child.isDirectory()) {
                    // list() is null for an unreadable folder; that folder is not counted and
                    // returns true, like a folder with entries.
                    String[] grandChildren = child.list();
                    // Only a folder with no entries counts; a folder holding just an empty folder
                    // has one entry, so it is not empty itself.
                    if (grandChildren != null && grandChildren.length == 0) {
                        emptyFolders.add(child);
                        listener.emptyFolder(child);
                        // An empty folder returns false, as every file does; true comes back only
                        // for a folder with entries.
                        return false;
                    }
                    return true;
                } else if (child.length() == 0) {
                    emptyFiles.add(child);
                    listener.emptyFile(child);
                } else if (name.endsWith(".log")) {
                    logFiles.add(child);
                    listener.logFile(child);
                } else if (name.endsWith(".tmp")) {
                    tmpFiles.add(child);
                    listener.tmpFile(child);
                }
                return false;
            }
        });
        // Runs after walk has returned, so every item has already been reported.
        listener.onComplete();
    }

    public static void clearEmptyFiles(List<File> files, FileUtils.DeleteListener listener) {
        clear(files, listener);
    }

    /** A folder that is no longer empty stays. */
    public static void clearEmptyFolders(List<File> folders, FileUtils.DeleteListener listener) {
        clear(folders, listener);
    }

    public static void clearLogFiles(List<File> files, FileUtils.DeleteListener listener) {
        clear(files, listener);
    }

    public static void clearTmpFiles(List<File> files, FileUtils.DeleteListener listener) {
        clear(files, listener);
    }

    /** Deletes on the calling thread; the tool passes no listener (null). */
    private static void clear(List<File> files, FileUtils.DeleteListener listener) {
        // Each entry goes to FileUtils.deleteFile in list order; folders from clearEmptyFolders
        // take this same path.
        for (File file : files) {
            FileUtils.deleteFile(file);
        }
    }
}
