// Stand-in for the older Google Mobile Ads UnifiedNativeAd (API before 20, not on Maven Central).
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {
    public abstract void destroy();
}
