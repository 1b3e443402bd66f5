/*
 * The minimum-SDK grouping, kind 1, which takes its keys and packages from SdkGroup's entry list.
 */
package nb;

/** The apps by minimum SDK (0 when unknown). */
public class MinSdkGroup extends SdkGroup {
    @Override
    public int getKind() {
        return 1;
    }
}
