/*
 * Holds the per-file step for a scan listener, and that step does nothing with the file or the
 * listener.
 */
package largefile;

import java.io.File;

/** What a LargeFileScanner.ScanListener does with each file as it is found. */
public final class LargeFileNotifier {

    private LargeFileNotifier() {
    }

    /** Nothing: the file is also in the list that onComplete gets. */
    public static void handleFoundFile(LargeFileScanner.ScanListener listener, File file) {
    }
}
