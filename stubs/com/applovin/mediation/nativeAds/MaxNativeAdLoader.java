// Stand-in for AppLovin MAX's MaxNativeAdLoader (not on Maven Central): every load gets no fill.
package com.applovin.mediation.nativeAds;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.NoFillError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a no-fill failure here and ignores the view, unlike the SDK, which requests
     * an ad.
     */
    public void loadAd(MaxNativeAdView nativeAdView) {
        NoFillError.answer(() -> {
            if (listener != null) {
                listener.onNativeAdLoadFailed(adUnitId, NoFillError.INSTANCE);
            }
        });
    }

    public void destroy(MaxAd ad) {
    }

    public void destroy() {
        listener = null;
    }
}
