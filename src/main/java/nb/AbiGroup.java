/*
 * Files package names under an integer ABI code and lists those codes with the biggest group
 * first.
 */
package nb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The apps by ABI (1 arm64-v8a, 2 armeabi-v7a, 3 armeabi, 0 none, -1 unknown). */
public class AbiGroup extends ScanGroup {
    /**
     * Each list holds the package names filed under that ABI code.
     */
    public final Map<Integer, List<String>> packagesByAbi = new HashMap<>();

    @Override
    public int getKind() {
        // Kind 3 is the ABI grouping in ScanGroup's numbering.
        return 3;
    }

    @Override
    public List<Object> getKeys() {
        return bySize(packagesByAbi);
    }

    @Override
    public List<String> getPackages(Object key) {
        // Gives null for a code that has no packages.
        return packagesByAbi.get(key);
    }
}
