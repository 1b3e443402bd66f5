/*
 * Shows a summary screen for one installed package named by the "args_pkg_name" extra: name, icon,
 * package, version, path, API level and installer line, a preview of up to two items from entry 9,
 * and rows leading to the full app-info screen. onCreate checks the package and starts a worker
 * thread. On that thread, loadAppInfo builds an AppDetail and posts it to bindAppInfo, which fills
 * the views on the main thread. In parallel, loadAd asks the host for a banner and loads a native
 * ad into adCard, keeping the ad shown in nativeAd so onDestroy can release it.
 */
package com.velvonor.lib.appinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.velvonor.lib.appinfo.provider.AppInfoLoader;
import com.velvonor.lib.appinfo.provider.PermissionInfoProvider;

import core.AppFormatUtils;
import com.braronor.launcher.R;

import app.info.AppInfo2;
import app.info.BuildInfoPage;
import app.info.ReceiverPage;

import app.util.ActivityUtils;
import app.util.PackageUtils;

import java.util.ArrayList;
import java.util.List;

import ads.AdHolder;
import ads.AdLoadListener;
import ads.AdLoader;
import ads.RevenueInfo;

public class NewInstalledAppAnalyzeActivity extends AppCompatActivity {

    /**
     * Set from the intent extra in onCreate and reused by the click handlers.
     */
    private String packageName;

    /**
     * Holds either the host's banner or the loaded native ad view.
     */
    private CardView adCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The host's theme is applied before super.onCreate so that it takes effect for the views
        // inflated afterwards.
        setTheme(AppInfoConfig.getHost().getThemeRes());
        super.onCreate(savedInstanceState);
        AppInfoConfig.getHost().attachActivity(this);
        setContentView(R.layout.new_installed_app_analyze);

        packageName = getIntent().getStringExtra("args_pkg_name");
        // A missing or empty extra closes the screen silently, while an uninstalled package below
        // shows a toast first.
        if (TextUtils.isEmpty(packageName)) {
            finish();
            return;
        }

        if (!PackageUtils.isValidPackage(this, packageName)) {
            Toast.makeText(this, R.string.appi_not_installed, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // These views are looked up before the load thread starts, since bindAppInfo and loadAd
        // use them.
        adCard = findViewById(R.id.adCard);
        infoContainer = findViewById(R.id.infoContainer);
        detailContainer = findViewById(R.id.detailContainer);

        // Loading runs off the main thread, and its result comes back through runOnUiThread in
        // loadAppInfo.
        new Thread(this::loadAppInfo).start();
        loadAd();

        AppInfoConfig.getHost().refreshAds();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when ads are disabled or no native ad has loaded.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up navigation behaves the same as the back button.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void bindAppInfo(AppDetail appDetail) {
        // A null detail means loading found no basic info; the activity state is checked again
        // because the screen can close between the worker's check and this post running.
        if (appDetail == null || isDestroyed() || isFinishing()) {
            finish();
            return;
        }
        setTitle(appDetail.appName);
        ImageView icon = findViewById(R.id.appIcon);
        icon.setImageDrawable(appDetail.icon);

        LayoutInflater inflater = LayoutInflater.from(this);

        ((TextView) infoContainer.findViewById(R.id.appName)).setText(appDetail.appName);
        ((TextView) infoContainer.findViewById(R.id.appLabel)).setText(appDetail.packageName);
        ((TextView) infoContainer.findViewById(R.id.versionText)).setText(getString(R.string.version) + ": " + appDetail.versionText);
        ((TextView) infoContainer.findViewById(R.id.apkPath)).setText(getString(R.string.appi_path) + ": " + appDetail.apkPath);
        TextView androidVersion = infoContainer.findViewById(R.id.apiLevel);
        // Shows the target SDK from the basic-info page, for example "API 34".
        androidVersion.setText("API " + appDetail.apiLevel);
        TextView installedFrom = infoContainer.findViewById(R.id.installer);
        if (TextUtils.isEmpty(appDetail.installer)) {
            installedFrom.setVisibility(View.GONE);
        } else {
            installedFrom.setText(appDetail.installer);
        }

        // A non-clickable heading row that reuses the action layout, appended after the fixed info
        // views.
        View detailItem = inflater.inflate(R.layout.action_item, infoContainer, false);
        ((TextView) detailItem.findViewById(R.id.actionText)).setText(R.string.app_info);
        detailItem.setClickable(false);
        detailItem.setFocusable(false);
        detailItem.setBackground(null);
        infoContainer.addView(detailItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        findViewById(R.id.openButton).setOnClickListener(this::onOpenClick);

        List<ReceiverPage.ReceiverItem> installedItems = appDetail.installedItems;
        TextView summaryText = detailContainer.findViewById(R.id.summaryText);
        if (installedItems.isEmpty()) {
            summaryText.setText(R.string.appi_no_items);
        } else {
            summaryText.setText(String.format(getString(R.string.appi_item_count), installedItems.size()));
        }

        // Preview at most two items; the divider of the last one is hidden.
        View lastDivider = null;
        // For example, with five items rows are added for indexes 0 and 1 while the summary shows
        // the count five; a null item is skipped but still uses up one of the two slots.
        for (int i = 0; i < 2 && i < appDetail.installedItems.size(); i++) {
            ReceiverPage.ReceiverItem item = appDetail.installedItems.get(i);
            if (item == null) continue;
            View row = inflater.inflate(R.layout.receiver_item, detailContainer, false);
            ((TextView) row.findViewById(R.id.title)).setText(item.name);
            ((TextView) row.findViewById(R.id.value)).setText(AppFormatUtils.format(item.title));
            ((TextView) row.findViewById(R.id.summary)).setText(item.summary);
            ((TextView) row.findViewById(R.id.note)).setText(item.note);
            detailContainer.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            lastDivider = row.findViewById(R.id.itemDivider);
        }
        // Null when no row was added, as with an empty list or only null items.
        if (lastDivider != null) {
            lastDivider.setVisibility(View.GONE);
        }

        View moreItem = inflater.inflate(R.layout.action_item, detailContainer, false);
        ((TextView) moreItem.findViewById(R.id.actionText)).setText(R.string.appi_view_more);
        // The "view more" row is added even when the list is empty.
        moreItem.setOnClickListener(this::onDetailClick);
        detailContainer.addView(moreItem, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Intent createIntent(Context context, String packageName) {
        Intent intent = new Intent(context, NewInstalledAppAnalyzeActivity.class);
        // The key matches the extra read in onCreate.
        intent.putExtra("args_pkg_name", packageName);
        return intent;
    }

    private void onOpenClick(View view) {
        AppInfoActivity.start(this, packageName);
    }

    private void onDetailClick(View view) {
        // Page 9 is the same entry AppDetail reads its items from, so this row opens the full list
        // of what was previewed.
        AppInfoActivity.startAtPage(this, packageName, 9);
    }

    /**
     * Values for this screen, built on the loader thread from the basic-info page and the requested
     * permissions page.
     */
    static class AppDetail {
        String appName;
        String packageName;
        String apkPath;
        String installerPackage;
        String installerLabel;
        String versionText;
        Drawable icon;
        int apiLevel;
        String installer;

        /**
         * Holds only the items that PermissionInfoProvider.isDescribed accepts, in page order.
         */
        final List<ReceiverPage.ReceiverItem> installedItems = new ArrayList<>();

        public AppDetail(AppInfo2 info) {
            // Entry 0 is cast to BuildInfoPage and entry 9 to ReceiverPage; a null entry leaves
            // the related fields at their defaults.
            BuildInfoPage buildInfoItem = (BuildInfoPage) info.getEntry(0);
            if (buildInfoItem != null) {
                appName = buildInfoItem.appName;
                packageName = buildInfoItem.packageName;
                apkPath = buildInfoItem.apkPath;
                installerPackage = buildInfoItem.ndkVersion;
                installerLabel = buildInfoItem.signingConfig;
                apiLevel = buildInfoItem.targetSdk;
                // The version name followed by the version code in parentheses. For example, "1.2"
                // and 34 give "1.2(34)".
                versionText = buildInfoItem.versionName + "(" + buildInfoItem.versionCode + ")";
                icon = buildInfoItem.icon;
                installer = buildInfoItem.signingConfig;
            }
            ReceiverPage manifestItem = (ReceiverPage) info.getEntry(9);
            if (manifestItem != null) {
                for (ReceiverPage.ReceiverItem subItem : manifestItem.items) {
                    if (PermissionInfoProvider.isDescribed(subItem)) {
                        installedItems.add(subItem);
                    }
                }
            }
        }
    }

    private void onInfoLoaded(AppDetail appDetail) {
        bindAppInfo(appDetail);
    }

    private void loadAppInfo() {
        AppInfo2 info = AppInfoLoader.loadAppInfo(this, packageName);
        // A package that could not be read has no basic info: the screen then closes.
        AppDetail detail = info.getEntry(0) == null ? null : new AppDetail(info);
        // Skips posting once the screen has closed during loading.
        if (isDestroyed() || isFinishing()) return;
        runOnUiThread(() -> onInfoLoaded(detail));
    }

    private AdHolder nativeAd;
    private ViewGroup infoContainer;
    private LinearLayout detailContainer;

    private void loadAd() {
        // With ads disabled the card is hidden and neither a banner nor a native ad is requested.
        if (!AppInfoConfig.getHost().isAdsEnabled()) {
            adCard.setVisibility(View.GONE);
            return;
        }
        // The host's banner is placed first; a native ad that loads later replaces the card's
        // views.
        AppInfoConfig.getHost().loadBanner(adCard);

        AdLoader.load(this, AppInfoConfig.getHost().getAdRequest(), new AdLoadListener() {
            // Counts clicks for this one load only.
            int clickCount = 0;

            @Override
            public void onLoaded(@NonNull AdHolder ad) {
                // An ad arriving after the screen closed or after ads were turned off is destroyed
                // at once.
                if (ActivityUtils.isDestroyed(NewInstalledAppAnalyzeActivity.this) || !AppInfoConfig.getHost().isAdsEnabled()) {
                    ad.destroy();
                    return;
                }
                // A different ad shown earlier is released before it is replaced, so only one ad
                // is kept.
                if (nativeAd != null && nativeAd != ad) {
                    nativeAd.destroy();
                }
                nativeAd = ad;
                adCard.removeAllViews();
                adCard.setVisibility(View.VISIBLE);
                adCard.addView(nativeAd.getView());
            }

            @Override
            public void onFailedToLoad(@NonNull String error) {
                // On failure the host is asked to take its banner out of the card.
                AppInfoConfig.getHost().removeBanner(adCard);
            }

            @Override
            public void onAdClick() {
                // For example, the fourth click raises clickCount to 4 and hides the card, while
                // the first three leave it shown.
                if (++clickCount > 3) {
                    adCard.removeAllViews();
                    adCard.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAdRevenue(@NonNull RevenueInfo revenueInfo) {
                // Revenue reports are passed on to the host for tracking.
                AppInfoConfig.getHost().trackRevenue(revenueInfo);
            }
        });
    }
}
