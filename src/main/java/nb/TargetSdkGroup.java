/*
 * The target-SDK grouping, kind 0, which takes its keys and packages from SdkGroup's entry list.
 */
package nb;

/** The apps by target SDK. */
public class TargetSdkGroup extends SdkGroup {
    @Override
    public int getKind() {
        return 0;
    }
}
