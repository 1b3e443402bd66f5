// Stand-in for the older Google Mobile Ads InterstitialAd (API before 20, not on Maven Central): never loaded.
package com.google.android.gms.ads;

public class InterstitialAd {
    /** The stand-in never has an ad to show. */
    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * Listener dropped; the SDK would call it.
     */
    public void setAdListener(AdListener listener) {
    }
}
