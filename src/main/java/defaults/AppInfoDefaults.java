/*
 * Static default bodies for the AppInfoHost callbacks, each taking the host as its first argument
 * so a host can forward a method here and still reach its own state. Most bodies are empty or
 * return a fixed value. isPremium reads the host's ad switch, and setupTabs reads the host's own
 * getStyle(), so a host that overrides only getStyle still recolours its tabs. removeBanner is the
 * only one that changes a view.
 */
package defaults;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;
import com.velvonor.lib.appinfo.AppActions;
import com.velvonor.lib.appinfo.AppInfoConfig.AppInfoHost;

import ads.RevenueInfo;
import lb.HostStyle;

/**
 * The usual behaviour of an AppInfoHost's methods, which a host hands on to (host first).
 */
public abstract class AppInfoDefaults {

    /** A screen was created, after its theme was set: nothing more to do by default. */
    public static void attachActivity(AppInfoHost host, AppCompatActivity activity) {
    }

    /**
     * The style a host gets unless it overrides this; setupTabs takes its accent from whatever the
     * host returns.
     */
    public static HostStyle getStyle(AppInfoHost host) {
        return HostStyle.DEFAULT;
    }

    /** Null lets each screen use its own DefaultAppActions. */
    public static AppActions getAppActions(AppInfoHost host) {
        return null;
    }

    /** Impressions count only through their revenue (trackRevenue). */
    public static void trackImpression(AppInfoHost host, RevenueInfo revenue) {
    }

    public static boolean isPremium(AppInfoHost host) {
        // Premium is simply the inverse of the ad switch: a host with ads disabled counts as
        // premium.
        return !host.isAdsEnabled();
    }

    /** Called once a screen has asked for its ads; the ads layer loads each ad when asked. */
    public static void refreshAds(AppInfoHost host) {
    }

    /** The container is about to get a native ad: it shows once the ad is there. */
    public static void loadBanner(AppInfoHost host, ViewGroup container) {
    }

    /** Empties and hides an ad container whose ad failed or was closed. */
    public static void removeBanner(AppInfoHost host, ViewGroup container) {
        // Removing the views drops the failed or closed ad, and GONE then frees its space in the
        // layout instead of leaving a blank gap.
        container.removeAllViews();
        container.setVisibility(View.GONE);
    }

    /** The tab indicator and the selected tab's text take the accent of the host style. */
    public static void setupTabs(AppInfoHost host, Context context, TabLayout tabs) {
        int accent = host.getStyle().getAccentColor(context);
        tabs.setSelectedTabIndicatorColor(accent);
        // The unselected text keeps the layout's current default colour; only the selected state
        // takes the accent.
        tabs.setTabTextColors(tabs.getTabTextColors().getDefaultColor(), accent);
    }
}
