// Stand-in for the older Google Mobile Ads UnifiedNativeAdView (API before 20, not on Maven Central).
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UnifiedNativeAdView extends FrameLayout {
    public UnifiedNativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Binds nothing, unlike the SDK, which registers the ad with this view.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
    }
}
