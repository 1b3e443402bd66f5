// Stand-in for AppLovin MAX's banner MaxAdView (not on Maven Central): every load gets no fill.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.NoFillError;

public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setPlacement(String placement) {
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    public void setExtraParameter(String key, String value) {
    }

    public void setLocalExtraParameter(String key, Object value) {
    }

    public void setRevenueListener(MaxAdRevenueListener listener) {
    }

    /**
     * Always reports a no-fill failure on the main thread in this stub, unlike the SDK, which
     * requests a banner.
     */
    public void loadAd() {
        NoFillError.answer(() -> {
            if (listener != null) {
                listener.onAdLoadFailed(adUnitId, NoFillError.INSTANCE);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
