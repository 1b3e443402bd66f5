package com.braronor.launcher.base;

import android.app.Application;
import android.content.Context;

import app.iconedit.AnalyzerHelper;
import app.iconedit.AppInfoLauncher;

/**
 * The application. Holds the process-wide instance that the static accessors hand out, so code
 * without a context of its own (preferences, helpers) reaches the application context.
 */
public class LauncherApp extends Application {
    private static LauncherApp instance;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set before any provider or onCreate runs, so everything started later can use it.
        instance = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The app-info screens read their host from the start.
        AppInfoLauncher.openAppInfo(this);
        // The apps analyzer reads its host when its screen is created.
        AnalyzerHelper.registerAdCallbacks();
    }

    public static LauncherApp getInstance() {
        return instance;
    }

    public static LauncherApp getApp() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    public static Context getAppContext() {
        return instance;
    }
}
