/*
 * Opens the app-info library for one context by handing AppInfoConfig.init an anonymous host that
 * supplies ad items, styles, app actions, themes, tabs and sharable file URIs. Most callbacks
 * delegate to AppInfoDefaults and pass the host itself along; revenue goes to EventReporter,
 * banners are shown through AdViews, and ads are enabled only for non-pro users. Each call builds
 * a new host that keeps no fields of its own.
 */
package app.iconedit;

import android.content.Context;
import android.net.Uri;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.braronor.launcher.R;
import com.google.android.material.tabs.TabLayout;
import com.braronor.launcher.pro.BillingManager;
import com.braronor.launcher.util.file.AlphaFileProvider;
import com.velvonor.lib.appinfo.AppActions;
import com.velvonor.lib.appinfo.AppInfoConfig;

import java.io.File;

import adconfig.AdUnits;
import adconfig.AdViews;
import ads.AdItem;
import ads.RevenueInfo;
import lb.HostStyle;
import defaults.AppInfoDefaults;

import analytics.EventReporter;

public abstract class AppInfoLauncher {

    public static void openAppInfo(final Context context) {
        AppInfoConfig.init(context, new AppInfoConfig.AppInfoHost() {
            @Override
            public void attachActivity(AppCompatActivity activity) {
                AppInfoDefaults.attachActivity(this, activity);
            }

            @Override
            public AdItem getAdConfig() {
                // Returns the shared AdUnits.adConfig field, whereas getAdRequest asks AdUnits for
                // a value on each call.
                return AdUnits.adConfig;
            }

            @Override
            public AdItem getAdRequest() {
                return AdUnits.adRequest();
            }

            @Override
            public HostStyle getStyle() {
                return AppInfoDefaults.getStyle(this);
            }

            @Override
            public AppActions getAppActions() {
                return AppInfoDefaults.getAppActions(this);
            }

            @Override
            public void trackRevenue(RevenueInfo revenue) {
                EventReporter.reportRevenue(revenue);
            }

            @Override
            public void trackImpression(RevenueInfo revenue) {
                AppInfoDefaults.trackImpression(this, revenue);
            }

            @Override
            public int getThemeRes() {
                // A dark wallpaper picks AppInfoDark, any other picks AppInfoLight.
                if (IconDialogs.isDarkWallpaper()) {
                    return R.style.AppInfoDark;
                }
                return R.style.AppInfoLight;
            }

            @Override
            public int getDialogTheme() {
                // Dialogs reuse the screen theme, so they follow the wallpaper in the same way.
                return getThemeRes();
            }

            @Override
            public boolean isPremium() {
                return AppInfoDefaults.isPremium(this);
            }

            @Override
            public boolean isAdsEnabled() {
                // Ads depend directly on the billing pro flag, while isPremium is answered by
                // AppInfoDefaults.
                return !BillingManager.getInstance().isPro();
            }

            @Override
            public void refreshAds() {
                AppInfoDefaults.refreshAds(this);
            }

            // preloadAds and initAds do nothing, and shouldShowAd answers false for every
            // activity.
            @Override
            public void preloadAds() {
            }

            @Override
            public boolean shouldShowAd(AppCompatActivity activity) {
                return false;
            }

            @Override
            public void showBanner(ViewGroup adBanner) {
                // The same false flag is passed to AdViews.showBanner for every banner shown
                // through this host.
                AdViews.showBanner(adBanner, false);
            }

            @Override
            public void removeBanner(ViewGroup adBanner) {
                AppInfoDefaults.removeBanner(this, adBanner);
            }

            @Override
            public void loadBanner(ViewGroup adBanner) {
                AppInfoDefaults.loadBanner(this, adBanner);
            }

            @Override
            public Uri getApkUri(String apkPath) {
                // The APK path is wrapped in a File and turned into a sharable URI by
                // AlphaFileProvider; the path is not checked for existence here.
                return AlphaFileProvider.toSharableUri(new File(apkPath));
            }

            @Override
            public void setupTabs(Context context, TabLayout adTabs) {
                AppInfoDefaults.setupTabs(this, context, adTabs);
            }

            @Override
            public void initAds(Context context) {
            }

        });
    }
}
