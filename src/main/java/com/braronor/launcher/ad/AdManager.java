package com.braronor.launcher.ad;

import android.view.ViewGroup;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

/** Shows the native ads of the older Google Mobile Ads API (the redundant-file tool). */
public final class AdManager {
    private static final AdManager INSTANCE = new AdManager();

    private final NativeAdHelper nativeAdHelper = new NativeAdHelper();

    private AdManager() {
    }

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public NativeAdHelper getNativeAdHelper() {
        return nativeAdHelper;
    }

    public static final class NativeAdHelper {
        /** Binds the ad to its view and puts the view, alone, into the container. */
        public void renderNativeAd(ViewGroup container, UnifiedNativeAdView adView, UnifiedNativeAd nativeAd) {
            adView.setNativeAd(nativeAd);
            container.removeAllViews();
            container.addView(adView);
        }
    }
}
