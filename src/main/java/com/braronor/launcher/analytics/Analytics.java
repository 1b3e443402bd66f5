package com.braronor.launcher.analytics;

import android.os.Bundle;
import android.util.Log;

/** Minimal analytics stand-in for the ads worktree (the foundations version replaces it at merge). */
public final class Analytics {
    private static final String TAG = "Analytics";

    private Analytics() {
    }

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Bundle params) {
        Log.i(TAG, event + (params == null ? "" : " " + params));
    }
}
