package adsetup;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.UserMessagingPlatform;

import ads.SdkManager;

/** Asks for the user's ad consent (showing the consent form where one is required), then starts the ad SDKs. */
public class AdSetup {
    private final ConsentInformation consentInformation;

    public AdSetup(Activity activity) {
        consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public void start(Activity activity, AdSetupCallback callback) {
        consentInformation.requestConsentInfoUpdate(activity, new ConsentRequestParameters.Builder().build(),
                () -> UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                    if (formError != null) {
                        callback.onError(formError.getErrorCode(), formError.getMessage());
                        return;
                    }
                    SdkManager.start(activity);
                    callback.onSuccess();
                }),
                requestError -> callback.onFailure(requestError.getErrorCode(), requestError.getMessage()));
    }
}
