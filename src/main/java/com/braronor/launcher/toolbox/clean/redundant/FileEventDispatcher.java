/*
 * Defines one static hook per kind of redundant file, each taking the scan listener and the file;
 * every hook has an empty body, so calling one changes nothing in the listener, the file or the
 * scanner's lists.
 */
package com.braronor.launcher.toolbox.clean.redundant;

import java.io.File;

/** What a FileScanner.ScanListener does with each redundant file as it is found. */
public final class FileEventDispatcher {

    /**
     * Private, so the class is used only through its static hooks.
     */
    private FileEventDispatcher() {
    }

    /** Nothing: the scanner has already added the file to its list. */
    public static void dispatchEmptyFile(FileScanner.ScanListener listener, File file) {
    }

    /** Nothing, as dispatchEmptyFile. */
    public static void dispatchEmptyFolder(FileScanner.ScanListener listener, File folder) {
    }

    /** Nothing, as dispatchEmptyFile. */
    public static void dispatchTmpFile(FileScanner.ScanListener listener, File file) {
    }

    /** Nothing, as dispatchEmptyFile. */
    public static void dispatchLogFile(FileScanner.ScanListener listener, File file) {
    }
}
