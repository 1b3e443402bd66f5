/*
 * Holds one scan's counts and byte total plus its non-empty groupings, kept in a SparseArray under
 * the slot numbers AppScanner assigns.
 */
package app.scan;

import android.util.SparseArray;

import nb.ScanGroup;

public class ScanResult
{
    public final int userAppCount;
    public final int systemAppCount;
    public final int skippedCount;
    public final int scannedCount;
    public final long totalSize;
    public final int totalCount;
    /**
     * Package-private so that AppScanner can fill it after construction.
     */
    SparseArray groups;

    ScanResult(int scanned, int skipped, int systemAppCount, int userAppCount, int totalCount, long totalSize)
    {
        this.groups = new SparseArray();
        this.scannedCount = scanned;
        this.skippedCount = skipped;
        this.systemAppCount = systemAppCount;
        this.userAppCount = userAppCount;
        this.totalCount = totalCount;
        this.totalSize = totalSize;
    }

    /**
     * Looks a grouping up by slot number (0 to 5) and returns null for a slot that has no
     * grouping.
     */
    public ScanGroup getGroup(int i)
    {
        return (ScanGroup)this.groups.get(i);
    }

    /** The group at the index, 0 to getGroupCount() - 1, in key order. */
    public ScanGroup getGroupAt(int index)
    {
        return (ScanGroup)this.groups.valueAt(index);
    }

    public int getGroupCount()
    {
        return this.groups.size();
    }
}
