/*
 * Turns one ad impression's revenue record into an analytics "ad_impression" event, copying its
 * platform, network, format, unit id, currency and precision as strings and its revenue as a
 * double.
 */
package analytics;

import android.os.Bundle;

import com.braronor.launcher.analytics.Analytics;

import ads.RevenueInfo;

public abstract class EventReporter {

    /**
     * Sends the paid value of one ad impression to analytics.
     */
    public static void reportRevenue(RevenueInfo revenue) {
        // A null revenue throws at the first field read, before any event is logged.
        Bundle params = new Bundle();
        params.putString("ad_platform", revenue.adPlatform);
        params.putString("ad_source", revenue.networkName);
        params.putString("ad_format", revenue.adFormat);
        params.putString("ad_unit_name", revenue.adUnitId);
        params.putString("currency", revenue.currency);
        params.putString("precision", revenue.revenuePrecision);
        params.putDouble("value", revenue.revenue);
        Analytics.logEvent("ad_impression", params);
    }

}
