/*
 * Receives the result of AdSetup.start, which calls onSuccess as soon as SdkManager.start returns.
 */
package adsetup;

/** How {@link AdSetup#start} ended; the guide goes on to its ad in each case. */
public interface AdSetupCallback {
    /** The ad SDKs are started. */
    void onSuccess();

    void onFailure(Integer code, String message);

    void onError(Integer code, String message);
}
