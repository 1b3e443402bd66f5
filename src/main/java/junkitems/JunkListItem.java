/*
 * Base row with a title, a size and the two flags the adapter reads; subclasses override clean and
 * markCleaned. The flags are volatile so a change on one thread is seen on another.
 */
package junkitems;

/** A row of the junk list: this class is a category's heading with its total size. */
public class JunkListItem {
    final CharSequence title;
    final long size;
    /** Whether the row is chosen for cleaning; every row starts chosen. */
    volatile boolean checked = true;
    volatile boolean cleaned;

    public JunkListItem(CharSequence title, long size) {
        this.title = title;
        this.size = size;
    }

    /** A heading has nothing of its own to delete. */
    public void clean() {
    }

    public void markCleaned() {
        cleaned = true;
    }
}
