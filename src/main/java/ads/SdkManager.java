/*
 * Holds the process's single ad setup: the ordered network list that AdLoader walks, a click
 * listener that logs clicks to analytics, and static flags. start runs once under the class lock.
 * initialized flips later from AppLovin's callback, and debug reflects the app's debuggable flag
 * once start has run.
 */
package ads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import com.applovin.sdk.AppLovinSdk;
import com.braronor.launcher.analytics.Analytics;
import com.google.android.gms.ads.MobileAds;

import java.util.Arrays;
import java.util.List;

import ads.admob.AdmobAdLoader;
import ads.applovin.AppLovinAdAdapter;

/**
 * Starts the ad SDKs and holds the networks, in the order the loader asks them: AppLovin MAX first,
 * then AdMob.
 */
public final class SdkManager {
    public static final SdkManager instance = new SdkManager();

    /**
     * Read and written only inside the synchronized start, so it needs no volatile.
     */
    private static boolean started;
    /**
     * Volatile because AppLovin's initialization callback writes it while other threads read it
     * through isInitialized.
     */
    private static volatile boolean initialized;
    private static boolean debug;

    /**
     * Arrays.asList gives a fixed-size list, so no network can be added or removed at runtime.
     */
    private final List<AdAdapter> adapters = Arrays.asList(new AppLovinAdAdapter(), new AdmobAdLoader());

    /** Every ad click goes to analytics with its unit. */
    private final AdClickListener clickListener = adItem -> {
        Bundle params = new Bundle();
        params.putString("ad_unit_name", adItem.adUnitId);
        params.putString("placement", adItem.placement);
        Analytics.logEvent("ad_click", params);
    };

    private SdkManager() {
    }

    /** Starts both SDKs once; AppLovin loads wait until its SDK reports that it is up. */
    public static synchronized void start(Context context) {
        if (started) {
            return;
        }
        // Set before the SDK calls, so a later caller returns at once.
        started = true;
        // The SDKs are given the application context, not the caller's activity.
        Context app = context.getApplicationContext();
        debug = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        MobileAds.initialize(app);
        AppLovinSdk.getInstance(app).initializeSdk(configuration -> initialized = true);
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static AdClickListener getClickListener() {
        return instance.clickListener;
    }

    List<AdAdapter> adapters() {
        return adapters;
    }
}
