/*
 * Files package names under an integer install-location code and lists those codes with the
 * biggest group first.
 */
package nb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The apps by install location (0 auto, 1 internal only, 2 prefer external, -1 other). */
public class InstallLocationGroup extends ScanGroup {
    /**
     * Each list holds the package names filed under that location code.
     */
    public final Map<Integer, List<String>> packagesByLocation = new HashMap<>();

    @Override
    public int getKind() {
        // Kind 5 is the install-location grouping in ScanGroup's numbering.
        return 5;
    }

    @Override
    public List<Object> getKeys() {
        return bySize(packagesByLocation);
    }

    @Override
    public List<String> getPackages(Object key) {
        // Gives null for a code that has no packages.
        return packagesByLocation.get(key);
    }
}
