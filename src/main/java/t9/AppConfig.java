package t9;

import android.content.ComponentName;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.launcher3.Utilities;
import com.braronor.launcher.analytics.Analytics;
import com.braronor.launcher.base.LauncherApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbox's view of the app's state: the ad-free unlock, the apps to suggest, and the record
 * of tools used. It reads the runtime file that prefs.MiscPrefs writes.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    private static final Tracker TRACKER = new Tracker();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    private static SharedPreferences runtimePrefs() {
        return Utilities.getRuntimePrefs(LauncherApp.getContext());
    }

    /** Ads are off only with the unlock_all unlock (MiscPrefs.isUnlockAll). */
    public boolean isAdFree() {
        return runtimePrefs().getBoolean("unlock_all", false);
    }

    /** The recently launched apps, most recent first (MiscPrefs.getRecentApps). */
    public List<ComponentName> getRecommendApps() {
        List<ComponentName> result = new ArrayList<>();
        String recentApps = runtimePrefs().getString("recent_apps", "");
        if (TextUtils.isEmpty(recentApps)) {
            return result;
        }
        for (String app : recentApps.split("&")) {
            ComponentName componentName = ComponentName.unflattenFromString(app);
            if (componentName != null) {
                result.add(componentName);
            }
        }
        return result;
    }

    public static class Tracker {
        /** Logs that a tool ran to the end, e.g. "boost". */
        public void trackEvent(String tool) {
            Bundle params = new Bundle();
            params.putString("tool", tool);
            Analytics.logEvent("tool_used", params);
        }
    }
}
