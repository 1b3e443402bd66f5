/*
 * Keeps miscellaneous launcher state in SharedPreferences: unlock flags, first-run markers,
 * rating-dialog gating, page effects, the default workspace page, the search engine and a
 * recent-apps list. Most members are a getter and setter pair on one key with a default. A few
 * getters check the stored value against live data and fall back. Recent apps are stored as one
 * '&'-joined string of flattened component names, and a single registered listener hears of each
 * change.
 */
package prefs;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.android.launcher3.InvariantDeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.LauncherModel;
import com.braronor.launcher.base.LauncherApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import search.SearchEngineUtils;
import ui.widget.PageEffects;

public class MiscPrefs extends PrefsWrapper {
    /**
     * Holds one listener at a time; setRecentAppsListener replaces it, and null stops
     * notifications.
     */
    private RecentAppsListener listener;

    MiscPrefs(SharedPreferences prefs) {
        super(prefs);
    }

    public boolean isUnlockAll() {
        return getBoolean("unlock_all", false);
    }

    public boolean isFirstPage() {
        return getBoolean("first_page", true);
    }

    public void clearFirstPage() {
        putBooleanAsync("first_page", false);
    }

    public boolean canShowRateDialog() {
        // Never within the first hour after the first open
        if (System.currentTimeMillis() - getFirstOpenTime() < 3600_000L) return false;
        // With the first open at T, a call at T plus 30 minutes gives 1,800,000 ms, under the
        // limit, so the result is false. While first_open_time is unset, the difference from 0 is
        // large and the time check passes.
        return getBoolean("can_show_rate_dialog", true);
    }

    public void hideRateDialog() {
        putBooleanAsync("can_show_rate_dialog", false);
    }

    public void setWorkspaceDefaultPage(int page) {
        putIntAsync("workspace_default_page", page);
    }

    public void enableUnlockAll() {
        putBooleanSync("unlock_all", true);
    }

    public void setEffectsCode(int code) {
        // Only indexes in [0, effects.size()) are stored. Out-of-range codes are dropped silently
        // and the previous value stays.
        if (code >= PageEffects.effects.size() || code < 0) return;
        putIntAsync("effects_code", code);
    }

    public int getWorkspaceDefaultPage() {
        int page = getInt("workspace_default_page", 0);
        // A stored page outside the current workspaceScreens count falls back to 0; for example,
        // page 5 with three screens gives 0. The stored value itself is left as is.
        if (page >= LauncherModel.sBgDataModel.workspaceScreens.size() || page < 0) return 0;
        return page;
    }

    public int getEffectsCode() {
        return getInt("effects_code", 0);
    }

    public void enableEffects() {
        putBooleanSync("can_use_effects", true);
    }

    public boolean canUseEffects() {
        return getBoolean("can_use_effects", false);
    }

    public boolean isMinibarAddApp() {
        return getBoolean("minibar_add_app", false);
    }

    public boolean canUseIconPack() {
        // Also true when unlock_all is set, even if the icon pack flag was never enabled.
        return getBoolean("pref_can_use_icon_pack", false) || isUnlockAll();
    }

    public void setFirstInstallVersionCode(int code) {
        putIntAsync("first_install_version_code", code);
    }

    public int getFirstInstallVersionCode() {
        return getInt("first_install_version_code", 0);
    }

    public void setFirstOpenTime(long time) {
        putLongAsync("first_open_time", time);
    }

    public long getFirstOpenTime() {
        return getLong("first_open_time", 0L);
    }

    public void enableIconPack() {
        putBooleanSync("pref_can_use_icon_pack", true);
    }

    public void enableMinibarAddApp() {
        putBooleanAsync("minibar_add_app", true);
    }

    public void addRecentApp(ComponentName cn) {
        // Copied into a new ArrayList because getRecentApps can return Collections.emptyList,
        // which cannot be changed.
        List<ComponentName> recentApps = new ArrayList<>(getRecentApps());
        // Removing then inserting at 0 moves an existing entry to the front instead of duplicating
        // it: [A, B, C] with B added becomes [B, A, C].
        recentApps.remove(cn);
        recentApps.add(0, cn);
        InvariantDeviceProfile idp = LauncherAppState.getInstance(LauncherApp.getContext()).getInvariantDeviceProfile();
        // Keep at most one drawer row of recent apps
        int maxCount = idp.numDrawerColumns;
        // When the list is over the limit, the last entries drop off. With four drawer columns,
        // [A, B, C, D] plus E gives [E, A, B, C].
        if (recentApps.size() > maxCount) {
            recentApps = recentApps.subList(0, maxCount);
        }
        StringBuilder sb = new StringBuilder();
        for (ComponentName componentName : recentApps) {
            sb.append(componentName.flattenToString()).append("&");
        }
        // Drops the trailing '&' left after the last name.
        sb.deleteCharAt(sb.length() - 1);
        putStringAsync("recent_apps", sb.toString());
        if (listener != null) {
            listener.onRecentAppsChanged(recentApps);
        }
    }

    public List<ComponentName> getRecentApps() {
        String recentApps = getString("recent_apps", "");
        if (TextUtils.isEmpty(recentApps)) {
            return Collections.emptyList();
        }
        // Parts that ComponentName.unflattenFromString cannot parse are skipped, so the result may
        // be shorter than the stored count.
        String[] apps = recentApps.split("&");
        List<ComponentName> result = new ArrayList<>();
        for (String app : apps) {
            ComponentName componentName = ComponentName.unflattenFromString(app);
            if (componentName != null) {
                result.add(componentName);
            }
        }
        return result;
    }

    public void setRecentAppsListener(RecentAppsListener listener) {
        this.listener = listener;
    }

    public void setSearchEngine(String engine) {
        putStringAsync("search_engine", engine);
    }

    /**
     * A stored engine not found in SearchEngineUtils.engines is replaced by the default, which is
     * also written back so the next read finds it.
     */
    public String getSearchEngine() {
        String engine = getString("search_engine", "Google");
        for (String s : SearchEngineUtils.engines) {
            if (TextUtils.equals(s, engine)) return s;
        }
        setSearchEngine("Google");
        return "Google";
    }

    public void setRecommendFeature(String featureId) {
        // Each feature id gets its own key, and this method only ever sets it to true.
        putBooleanAsync("pref_recommend_feature_" + featureId, true);
    }

    public boolean isRecommendFeature(String featureId) {
        return getBoolean("pref_recommend_feature_" + featureId, false);
    }

    public interface RecentAppsListener {
        void onRecentAppsChanged(List<ComponentName> recentApps);
    }
}
