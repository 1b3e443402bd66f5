/*
 * Files package names under a signature algorithm name and lists those algorithms with the biggest
 * group first.
 */
package nb;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The apps by signature algorithm of the first signer. */
public class SignatureGroup extends ScanGroup {
    /**
     * Each list holds the package names whose signature uses that algorithm.
     */
    public final Map<String, List<String>> packagesBySignature = new HashMap<>();

    @Override
    public int getKind() {
        // Kind 4 is the signature grouping in ScanGroup's numbering.
        return 4;
    }

    @Override
    public List<Object> getKeys() {
        return bySize(packagesBySignature);
    }

    @Override
    public List<String> getPackages(Object key) {
        // Gives null for an algorithm that has no packages.
        return packagesBySignature.get(key);
    }
}
