package junkscan;

/** Told of each piece of junk a category finds while it scans. */
public interface ScanProgressListener {
    /** Called on the scanning thread with the size, in bytes, just added to the total. */
    void onProgress(long deltaAddedSize);
}
