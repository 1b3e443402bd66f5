package ads.admob;

import android.util.Log;

import d4.n_2;

import f4.a_2;

import za.AdItem;
import za.AdLoadListener;

class AppOpenAdCallback extends a_2.a_3 {
    final AdmobAdLoader loader;
    final AdItem adItem;
    final AdLoadListener listener;

    AppOpenAdCallback(AdmobAdLoader loader, AdItem adItem, AdLoadListener listener) {
        this.loader = loader;
        this.adItem = adItem;
        this.listener = listener;
    }

    @Override
    public void onAdFailedToLoad(n_2 loadAdError) {
        Log.d("AlphaAdLoader", loadAdError.c());
        listener.onFailedToLoad(loadAdError.c());
    }

    @Override
    public void onAdLoaded(a_2 appOpenAd) {
        Log.d("AlphaAdLoader", "Ad was loaded.");
        // The revenue listener is attached before the ad reaches the load listener.
        appOpenAd.e(new AppOpenRevenueListener(this));
        listener.onAppOpenAdLoaded(new AppOpenAdHolder(this, appOpenAd));
    }
}
