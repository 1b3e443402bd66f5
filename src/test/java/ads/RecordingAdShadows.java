/*
 * Robolectric shadows for AppLovin's native ad loader and interstitial ad. Each replaces its
 * constructor, so creating either object only appends its ad unit id to units. They act only in
 * tests that list them as shadows.
 */
package ads;

import android.content.Context;

import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

/** Shadows that record, in one list and in order, the ad units the ad SDK is asked for. */
public final class RecordingAdShadows {
    /**
     * Both shadows share one list, so the order of native and interstitial requests is kept across
     * the two types.
     */
    public static final List<String> units = new ArrayList<>();

    private RecordingAdShadows() {
    }

    @Implements(MaxNativeAdLoader.class)
    public static class NativeLoader {
        @Implementation
        protected void __constructor__(String adUnitId, Context context) {
            units.add(adUnitId);
        }
    }

    @Implements(MaxInterstitialAd.class)
    public static class Interstitial {
        @Implementation
        protected void __constructor__(String adUnitId, Context context) {
            units.add(adUnitId);
        }
    }
}
