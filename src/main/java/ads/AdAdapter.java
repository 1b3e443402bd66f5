/*
 * Contract that each ad network implements. AdLoader's waterfall calls the native, interstitial or
 * banner loader with itself as the listener, and moves on to the next network when onFailedToLoad
 * arrives.
 */
package ads;

import android.content.Context;

/** One ad network. Each call ends in the listener's loaded or failure callback. */
public interface AdAdapter {
    void loadBanner(Context context, AdItem adItem, AdLoadListener listener);

    void loadNative(Context context, AdItem adItem, AdLoadListener listener);

    void loadInterstitial(Context context, AdItem adItem, AdLoadListener listener);

    void loadAppOpen(Context context, AdItem adItem, AdLoadListener listener);

    void loadRewardedAd(Context context, AdItem adItem, AdLoadListener listener);
}
