// Stand-in for AppLovin's AppLovinSdk (not on Maven Central): starts at once, with no network behind it.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private AppLovinSdkConfiguration configuration;

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    /**
     * Calls back at once on the calling thread, unlike the SDK, which answers after its start-up
     * finishes.
     */
    public void initializeSdk(SdkInitializationListener listener) {
        if (configuration == null) {
            configuration = new AppLovinSdkConfiguration();
        }
        listener.onSdkInitialized(configuration);
    }

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }
}
