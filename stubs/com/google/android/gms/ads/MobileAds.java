// Stand-in for Google Mobile Ads' MobileAds (not on Maven Central): starts at once.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Empty, unlike the SDK, which starts up here.
     */
    public static void initialize(Context context) {
    }
}
