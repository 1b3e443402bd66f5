/*
 * Starts the ad SDKs through SdkManager and calls onSuccess right away, without waiting for
 * AppLovin's initialization callback.
 */
package adsetup;

import android.app.Activity;

import ads.SdkManager;

/** Starts the ad SDKs for the first-run guide and reports when they are up. */
public class AdSetup {
    public AdSetup(Activity activity) {
    }

    public void start(Activity activity, AdSetupCallback callback) {
        SdkManager.start(activity);
        callback.onSuccess();
    }
}
