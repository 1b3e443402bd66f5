/*
 * Defines the contract each app grouping meets: a kind number, keys in the order they are shown,
 * and the packages under each key. The map-based groups share bySize so that their keys come out
 * ordered by group size.
 */
package nb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One of the analyzer's six groupings of the scanned apps: its kind (the ScanResult key: 0 target
 * SDK, 1 min SDK, 2 installer, 3 ABI, 4 signature algorithm, 5 install location) and its keys, each
 * with the packages filed under it.
 */
public abstract class ScanGroup {

    public abstract int getKind();

    /** The keys in the order they are shown. */
    public abstract List<Object> getKeys();

    public abstract List<String> getPackages(Object key);

    /** The map's keys, the one with the most packages first. */
    static List<Object> bySize(Map<?, List<String>> map) {
        List<Object> keys = new ArrayList<>(map.keySet());
        // The arguments are swapped (rhs before lhs) so the order is descending; for example, {a:
        // 3 packages, b: 5 packages} gives [b, a]. Collections.sort is stable, so keys of the same
        // size keep the map's iteration order.
        Collections.sort(keys, (lhs, rhs) -> Integer.compare(map.get(rhs).size(), map.get(lhs).size()));
        return keys;
    }
}
