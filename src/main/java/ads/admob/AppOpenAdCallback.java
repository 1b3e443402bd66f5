/*
 * Receives the result of an AdMob app-open load for one AdItem. A failure passes the SDK's message
 * string to the listener. A success attaches an AppOpenRevenueListener, which reads this
 * callback's item and listener, and then hands the ad to the listener wrapped in an
 * AppOpenAdHolder.
 */
package ads.admob;

import android.util.Log;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import ads.AdItem;
import ads.AdLoadListener;

class AppOpenAdCallback extends AppOpenAd.AppOpenAdLoadCallback {
    final AdmobAdLoader loader;
    final AdItem adItem;
    final AdLoadListener listener;

    AppOpenAdCallback(AdmobAdLoader loader, AdItem adItem, AdLoadListener listener) {
        this.loader = loader;
        this.adItem = adItem;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        Log.d("AlphaAdLoader", loadAdError.getMessage());
        listener.onFailedToLoad(loadAdError.getMessage());
    }

    @Override
    public void onAdLoaded(AppOpenAd appOpenAd) {
        Log.d("AlphaAdLoader", "Ad was loaded.");
        // The revenue listener is set before the holder reaches the caller, so paid events from
        // any later show go through the same listener.
        appOpenAd.setOnPaidEventListener(new AppOpenRevenueListener(this));
        listener.onAppOpenAdLoaded(new AppOpenAdHolder(this, appOpenAd));
    }
}
