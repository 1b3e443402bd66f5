package com.braronor.launcher.analytics;

import android.os.Bundle;

import standin.AnalyticsSink;

/**
 * The app's event logger. Events go to the analytics service (AnalyticsSink).
 */
public abstract class Analytics {

    public static void logEvent(String event) {
        logEvent(event, null);
    }

    public static void logEvent(String event, Bundle params) {
        AnalyticsSink.log(event, params);
    }
}
