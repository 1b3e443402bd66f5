/*
 * Files package names under their installer's name and lists those installers with the biggest
 * group first.
 */
package nb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The apps by installer package ("system" for system apps, null when unknown). */
public class InstallerGroup extends ScanGroup {
    /**
     * A HashMap accepts a null key, so the group of unknown installers can sit in it next to the
     * named ones.
     */
    public final Map<String, List<String>> packagesByInstaller = new HashMap<>();

    @Override
    public int getKind() {
        // Kind 2 is the installer grouping in ScanGroup's numbering.
        return 2;
    }

    @Override
    public List<Object> getKeys() {
        return bySize(packagesByInstaller);
    }

    @Override
    public List<String> getPackages(Object key) {
        // Gives null for an installer that has no packages.
        return packagesByInstaller.get(key);
    }
}
