// Stand-in for AppLovin MAX's MaxAppOpenAd (not on Maven Central): every load gets no fill.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.NoFillError;

public class MaxAppOpenAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Only ever answers with a no-fill failure here, unlike the SDK, which requests an ad.
     */
    public void loadAd() {
        NoFillError.answer(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, NoFillError.INSTANCE);
            }
        });
    }
}
