/*
 * Loads one banner through AdLoader into a caller's container and sends each reported impression
 * revenue to EventReporter.
 */
package adconfig;

import android.view.ViewGroup;

import ads.AdHolder;
import ads.AdItem;
import ads.AdLoadListener;
import ads.AdLoader;
import ads.RevenueInfo;
import analytics.EventReporter;

/** Banners put straight into a screen's container (placeholder unit, as AdUnitIds). */
public final class AdViews {
    private AdViews() {
    }

    /** Loads a banner as wide as the container and puts it there once it is filled. */
    public static void showBanner(ViewGroup container, boolean collapsible) {
        // Layout id 0 because a banner has no native layout; adSize stays null, which AdItem
        // treats as full width.
        AdItem adItem = new AdItem("appinfo-banner", 0);
        if (collapsible) {
            // Set only when asked, so a plain banner carries no collapsible extra.
            adItem.extras.putString("collapsible", "bottom");
        }
        AdLoader.loadBanner(container.getContext(), adItem, new AdLoadListener() {
            @Override
            public void onLoaded(AdHolder holder) {
                // Cleared first, so the container holds only the latest banner even when onLoaded
                // arrives more than once.
                container.removeAllViews();
                container.addView(holder.getView());
            }

            @Override
            public void onAdRevenue(RevenueInfo revenueInfo) {
                EventReporter.reportRevenue(revenueInfo);
            }
        });
    }
}
