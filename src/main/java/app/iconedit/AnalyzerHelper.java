/*
 * Connects the launcher to the apps analyzer module: it registers an adapter that answers the
 * module's ad, style and click callbacks, opens the analyzer screen, and keeps the counters that
 * decide whether the drawer shows the analyzer prompt. The adapter hands most calls to
 * AdapterHelper, opens app details through AppInfoActivity, reports revenue through EventReporter
 * and allows ads only for non-pro users. showRemoveDialog and removeAnalyzerItem work as a pair:
 * confirming the dialog takes the analyzer entry out of the drawer list and writes a hide count
 * and version to AppPrefs.
 */
package app.iconedit;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.appcompat.view.ContextThemeWrapper;

import com.android.launcher3.Launcher;
import com.android.launcher3.allapps.AllAppsGridAdapter;
import com.android.launcher3.allapps.AlphabeticalAppsList;
import com.braronor.launcher.pro.BillingManager;
import com.velvonor.lib.appinfo.AppInfoActivity;
import com.velvonor.module.app_analyzer.ui.AppsAnalyzeActivity;

import adconfig.AdUnits;
import lb.HostStyle;
import analytics.EventReporter;

import java.util.Iterator;

import app.scan.AdapterHelper;
import app.scan.AdapterRegistry;

import prefs.AppPrefs;

import com.braronor.launcher.R;

import ads.AdItem;
import ads.RevenueInfo;

public final class AnalyzerHelper {
    /**
     * All members are static, so this single instance carries no state; the private constructor
     * keeps it the only one.
     */
    public static final AnalyzerHelper INSTANCE = new AnalyzerHelper();
    private AnalyzerHelper() { }

    /**
     * Each call passes a new anonymous adapter to AdapterRegistry; the adapter keeps no fields of
     * its own.
     */
    public static final void registerAdCallbacks() {
        AdapterRegistry.setAdapter(new AdapterRegistry.AdAdapter() {
            @Override
            public void setActivity(androidx.appcompat.app.AppCompatActivity activity) {
                AdapterHelper.setActivity(this, activity);
            }

            @Override
            public HostStyle getStyle() {
                return AdapterHelper.getStyle(this);
            }

            @Override
            public void initialize(Context context, String appUnitId) {
                AdapterHelper.initialize(this, context, appUnitId);
            }

            @Override
            public void onAppClick(Context context, String packageName) {
                AppInfoActivity.start(context, packageName);
            }

            @Override
            public boolean canLoadAd() {
                // Ads are allowed only while BillingManager reports that the user is not pro.
                return !BillingManager.getInstance().isPro();
            }

            // loadAd, destroy, pause, onFailedToLoad, setTimeout and onAdShow accept their calls
            // and do nothing.
            @Override
            public void loadAd(Context context, String msg) {
            }

            @Override
            public void destroy() {
            }

            @Override
            public void pause() {
            }

            @Override
            public void onFailedToLoad(String errorMsg) {
            }

            @Override
            public void setTimeout(int timeout) {
            }

            @Override
            public void showBanner(int viewWidth, ViewGroup adView) {
                AdapterHelper.showBanner(this, viewWidth, adView);
            }

            @Override
            public void hideBanner(int viewWidth, ViewGroup adView) {
                AdapterHelper.hideBanner(this, viewWidth, adView);
            }

            @Override
            public void onAdRevenue(RevenueInfo revenue) {
                EventReporter.reportRevenue(revenue);
            }

            @Override
            public AdItem getAdInfo() {
                // AdUnits is asked for the native ad item on every call; nothing is cached here.
                AdItem adItem = AdUnits.nativeAppAna();
                return adItem;
            }

            @Override
            public int getThemeRes() {
                // The theme follows the wallpaper brightness from IconDialogs: a dark wallpaper
                // picks analyzerDark, any other picks analyzerLight.
                if (IconDialogs.isDarkWallpaper()) {
                    return R.style.analyzerDark;
                }
                return R.style.analyzerLight;
            }

            @Override
            public int getBannerPosition() {
                return AdapterHelper.getBannerPosition(this);
            }

            @Override
            public void onAdShow() {
            }
        });
    }

    public static final void openAppsAnalyzer(Launcher launcher) {
        Intent intent = new Intent(launcher, AppsAnalyzeActivity.class);
        intent.putExtra("type", 2);
        launcher.startActivity(intent);
    }

    public static final boolean shouldShowAnalyzerPrompt() {
        int typeInt = AppPrefs.getInstance().getDrawerAppAnalyzeEntranceTimes();
        // Compares the stored entrance count with 121 minus the stored entrance version: with
        // version 119 and count 2, 121 - 119 = 2 >= 2 gives true, while count 3 gives false.
        return 121 - AppPrefs.getInstance().getDrawerAppAnalyzeEntranceVersion() >= typeInt;
    }

    public static final void showRemoveDialog(Launcher launcher, AllAppsGridAdapter adapter, AlphabeticalAppsList apps) {
        // The dialog uses IconDialogs' default theme; the negative button only closes it, and the
        // positive button passes the same list and adapter on to removeAnalyzerItem.
        new AlertDialog.Builder(new ContextThemeWrapper(launcher, IconDialogs.getDefaultThemeStyle())).setTitle(R.string.analyzerRemoveTitle).setMessage(R.string.analyzerRemoveMessage).setNegativeButton(R.string.analyzerRemoveNegative, null).setPositiveButton(R.string.analyzerRemovePositive, (DialogInterface.OnClickListener) (dialogInterface, i) -> removeAnalyzerItem(apps, adapter, dialogInterface, i)).show();
    }

    private static final void removeAnalyzerItem(AlphabeticalAppsList alphabeticalAppsList, AllAppsGridAdapter allAppsGridAdapter, DialogInterface dialogInterface, int i) {
        // pos stays 0 when the stored count is above 4, so the written count starts again at 1.
        int pos = 0;
        Iterator<AlphabeticalAppsList.AdapterItem> it = alphabeticalAppsList.getAdapterItems().iterator();
        int index = 0;
        // Find the analyzer entry (view type 128) in the adapter items
        while (true) {
            // Reaching the end without a match sets index to -1, so only the first item with view
            // type 128 is ever removed.
            if (!it.hasNext()) {
                index = -1;
                break;
            } else if (it.next().viewType == 128) {
                break;
            } else {
                index++;
            }
        }
        if (index != -1) {
            // The item is removed from the list and the adapter is told about that same position,
            // so the grid stays in step with its list.
            alphabeticalAppsList.getAdapterItems().remove(index);
            allAppsGridAdapter.notifyItemRemoved(index);
        }
        // The hide count written is the entrance count plus one while that count is at most 4: a
        // count of 3 writes 4, and a count of 7 writes 1.
        int typeInt = AppPrefs.getInstance().getDrawerAppAnalyzeEntranceTimes();
        if (typeInt <= 4) {
            pos = typeInt;
        }
        pos++;
        AppPrefs.getPrefs().setHideDrawerAppAnalyzeTimes(pos);
        // 121 is the same constant that shouldShowAnalyzerPrompt subtracts the stored version
        // from.
        AppPrefs.getPrefs().setHideDrawerAppAnalyzeVersion(121);
        dialogInterface.dismiss();
    }


}
