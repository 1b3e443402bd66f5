// Stand-in for AppLovin MAX's MaxInterstitialAd (not on Maven Central): every load gets no fill.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.NoFillError;

public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Always reports a no-fill failure in this stub, unlike the SDK, which requests an ad.
     */
    public void loadAd() {
        NoFillError.answer(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, NoFillError.INSTANCE);
            }
        });
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public void showAd() {
    }

    public void showAd(String placement) {
    }

    public void destroy() {
        listener = null;
    }
}
