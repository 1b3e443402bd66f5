/*
 * Maps fixed slots to pager positions. Pages sit in a ten-element array, and getCount, getPage and
 * positionOf count only the filled slots, in slot order. Example: with slots 0, 2 and 5 filled,
 * getCount is 3, getPage(1) is slot 2, positionOf(5) is 2 and positionOf(3) is -1.
 */
package app.info;

/**
 * The pages of one app's info screen in fixed slots: 0 basic info, 1 signature, 2 activities,
 * 3 services, 4 providers, 5 receivers, 6 native libraries, 7 features, 8 declared and 9 requested
 * permissions. The pager shows the filled slots in slot order.
 */
public class AppInfo2 {
    private final Page[] entries = new Page[10];

    public void setPage(int slot, Page page) {
        // A slot outside 0 to 9 throws ArrayIndexOutOfBoundsException; a null page empties the
        // slot.
        entries[slot] = page;
    }

    /** The page in a slot, or null when the slot is empty or out of range. */
    public Page getEntry(int slot) {
        return slot >= 0 && slot < entries.length ? entries[slot] : null;
    }

    /** The page at a pager position, counting only the filled slots. */
    public Page getPage(int position) {
        int left = position;
        for (Page page : entries) {
            // Post-decrement: a filled slot matches when left is 0 before the decrement. A
            // negative position never reaches 0, so it falls through to the exception below.
            if (page != null && left-- == 0) {
                return page;
            }
        }
        throw new IndexOutOfBoundsException("no page at " + position);
    }

    public int getCount() {
        int count = 0;
        for (Page page : entries) {
            if (page != null) {
                count++;
            }
        }
        return count;
    }

    /** The pager position of a slot's page, or -1 when the slot is empty. */
    public int positionOf(int slot) {
        if (getEntry(slot) == null) {
            return -1;
        }
        int position = 0;
        for (int i = 0; i < slot; i++) {
            if (entries[i] != null) {
                position++;
            }
        }
        return position;
    }
}
