/*
 * Keeps the SDK groupings as an ordered list of entries instead of a map, so the keys keep the
 * order in which the entries were added. A key is looked up by scanning that list.
 */
package nb;

import java.util.ArrayList;
import java.util.List;

/** The apps by an SDK level, in the order the scanner sorts them (newest first). */
public abstract class SdkGroup extends ScanGroup {
    /**
     * The keys are shown in the order of this list.
     */
    public final List<Entry> entries = new ArrayList<>();

    @Override
    public List<Object> getKeys() {
        List<Object> keys = new ArrayList<>();
        for (Entry entry : entries) {
            keys.add(entry.key);
        }
        return keys;
    }

    @Override
    public List<String> getPackages(Object key) {
        for (Entry entry : entries) {
            // entry.key is boxed to an Integer here, so only an Integer key can match; a Long or
            // String with the same number does not.
            if (key.equals(entry.key)) {
                return entry.packages;
            }
        }
        // A missing key gives an empty list, never null.
        return new ArrayList<>();
    }

    /**
     * One SDK level and the package names filed under it.
     */
    public static class Entry {
        public final int key;
        public final List<String> packages;

        public Entry(int key, List<String> packages) {
            this.key = key;
            this.packages = packages;
        }
    }
}
