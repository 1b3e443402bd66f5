/*
 * A single shared instance that gives the toolbox the unlock state and the recent apps from the
 * runtime prefs. A separate shared Tracker logs each tool use to analytics. Nothing is cached, so
 * each call reads the prefs again.
 */
package t9;

import android.content.ComponentName;
import android.os.Bundle;

import com.braronor.launcher.analytics.Analytics;

import java.util.List;

import prefs.AppPrefs;

/**
 * The toolbox's view of the app's state: the ad-free unlock and the apps to suggest (both from
 * prefs.MiscPrefs), and the record of tools used.
 */
public class AppConfig {
    private static final AppConfig INSTANCE = new AppConfig();
    /**
     * A single Tracker shared by all callers.
     */
    private static final Tracker TRACKER = new Tracker();

    public static AppConfig getInstance() {
        return INSTANCE;
    }

    public static Tracker getTracker() {
        return TRACKER;
    }

    /** Ads are off only with the unlock_all unlock. */
    public boolean isAdFree() {
        return AppPrefs.getRuntimePrefs().isUnlockAll();
    }

    /** The recently launched apps, most recent first. */
    public List<ComponentName> getRecommendApps() {
        // Read from the prefs on each call.
        return AppPrefs.getRuntimePrefs().getRecentApps();
    }

    public static class Tracker {
        /** Logs that a tool ran to the end, e.g. "boost". */
        public void trackEvent(String tool) {
            Bundle params = new Bundle();
            params.putString("tool", tool);
            // Logged as the event "tool_used" with a single "tool" parameter.
            Analytics.logEvent("tool_used", params);
        }
    }
}
