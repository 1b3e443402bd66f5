/*
 * Holds process-wide static state for the app-info library: the application context, the host that
 * supplies ads, theming and file URIs, and the export actions taken from that host. init must run
 * before any getter is used, because each getter returns null until it has.
 */
package com.velvonor.lib.appinfo;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

import lb.HostStyle;

import ads.AdItem;
import ads.RevenueInfo;

public abstract class AppInfoConfig {

    private static Context appContext;
    private static AppInfoHost host;
    private static AppActions appActions;

    public static Context getContext() {
        return appContext;
    }

    public static AppInfoHost getHost() {
        return host;
    }

    public static void init(Context context, AppInfoHost host) {
        // Only the application context is kept, so the static field does not hold on to the
        // activity or other short-lived context passed in.
        AppInfoConfig.appContext = context.getApplicationContext();
        AppInfoConfig.host = host;
        // Actions are read from the host once, here; a later change in what host.getAppActions
        // returns is not seen through getAppActions.
        AppInfoConfig.appActions = host.getAppActions();
    }

    public static AppActions getAppActions() {
        return appActions;
    }

    public interface AppInfoHost {
        void preloadAds();

        void initAds(Context context);

        void refreshAds();

        void showBanner(ViewGroup container);

        void loadBanner(ViewGroup container);

        void removeBanner(ViewGroup container);

        void attachActivity(AppCompatActivity activity);

        int getDialogTheme();

        int getThemeRes();

        boolean isPremium();

        boolean isAdsEnabled();

        boolean shouldShowAd(AppCompatActivity activity);

        AdItem getAdRequest();

        HostStyle getStyle();

        AdItem getAdConfig();

        void setupTabs(Context context, TabLayout tabLayout);

        void trackImpression(RevenueInfo revenueInfo);

        void trackRevenue(RevenueInfo revenueInfo);

        AppActions getAppActions();

        Uri getApkUri(String apkPath);

        /** Whether the app-info screen offers to uninstall the app. */
        default boolean isUninstallEnabled() {
            return true;
        }
    }
}
