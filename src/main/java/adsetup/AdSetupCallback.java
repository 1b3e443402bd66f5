package adsetup;

/** How {@link AdSetup#start} ended. */
public interface AdSetupCallback {
    /** Consent is settled and the ad SDKs are started. */
    void onSuccess();

    /** The user's consent status could not be fetched. */
    void onFailure(Integer code, String message);

    /** The consent form could not be shown. */
    void onError(Integer code, String message);
}
