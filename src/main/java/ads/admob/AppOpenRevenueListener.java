/*
 * Turns paid events from an app-open ad into RevenueInfo records. It reads the ad unit and the
 * listener from its owning AppOpenAdCallback and tags each record as an admob app-open ad.
 */
package ads.admob;

import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;

import ads.RevenueInfo;

class AppOpenRevenueListener implements OnPaidEventListener {
    final AppOpenAdCallback owner;

    AppOpenRevenueListener(AppOpenAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onPaidEvent(AdValue adValue) {
        RevenueInfo ri = new RevenueInfo();
        ri.adPlatform = "admobOri";
        // Micro-units become currency units: 2,500 micros gives 0.0025.
        ri.revenue = adValue.getValueMicros() / 1e6;
        ri.networkName = "admob";
        ri.adUnitId = owner.adItem.adUnitId;
        ri.currency = "USD";
        ri.adFormat = "appOpenAd";
        owner.listener.onAdRevenue(ri);
    }

}
