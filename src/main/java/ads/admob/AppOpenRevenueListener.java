package ads.admob;

import d4.i_2;
import d4.p_2;

import za.RevenueInfo;

/**
 * Revenue for app-open ads is the paid value divided by 1e6, in USD, so 1200000 gives 1.2. It is
 * tagged with the owner's ad unit.
 */
class AppOpenRevenueListener implements p_2 {
    final AppOpenAdCallback owner;

    AppOpenRevenueListener(AppOpenAdCallback owner) {
        this.owner = owner;
    }

    @Override
    public void a(i_2 adValue) {
        RevenueInfo ri = new RevenueInfo();
        ri.revenueSource = "admobOri";
        ri.revenue = adValue.a() / 1e6;
        ri.network = "admob";
        ri.adUnitId = owner.adItem.adUnitId;
        ri.currency = "USD";
        ri.adFormat = "appOpenAd";
        owner.listener.onAdRevenue(ri);
    }

}
