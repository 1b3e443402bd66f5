// Stand-in for Google Mobile Ads' NativeAdView (not on Maven Central): a frame; with no ad served, it binds nothing.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setIconView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    /**
     * Ignores the ad; the SDK registers it for impressions and clicks.
     */
    public void setNativeAd(NativeAd ad) {
    }

    public void destroy() {
    }
}
