package app.scan;

/**
 * AppScanner.scan calls onCount, then onProgress for each app, then onComplete.
 */
public interface ScanListener
{
    public abstract void onProgress(int i, int j);
    public abstract void onCount(int i);
    public abstract void onComplete(ScanResult result);
}
