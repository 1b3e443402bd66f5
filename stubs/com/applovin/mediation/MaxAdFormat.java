// Stand-in for AppLovin MAX's MaxAdFormat (not on Maven Central).
package com.applovin.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

import com.applovin.sdk.AppLovinSdkUtils;

public class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER", 50);

    private final String label;
    private final int height;

    private MaxAdFormat(String label, int height) {
        this.label = label;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    /** Size in dp for a banner of the given width in dp. */
    public AppLovinSdkUtils.Size getAdaptiveSize(int widthDp, Context context) {
        // Height is fixed at 50 dp here; MAX derives an adaptive banner's height from the width.
        return new AppLovinSdkUtils.Size(widthDp, height);
    }

    /** Size in dp for a banner as wide as the activity's screen. */
    public AppLovinSdkUtils.Size getAdaptiveSize(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        return getAdaptiveSize((int) (metrics.widthPixels / metrics.density), activity);
    }
}
