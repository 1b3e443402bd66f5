/*
 * Builds, once per application context, the objects the launcher shares across activities and
 * hands them out through getters. The constructor makes the device profile, the icon cache and the
 * custom-data store first, then the model, which reaches them through this object. It then
 * registers the model for package broadcasts so the app list follows installs, changes and
 * removals.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.storage.CustomIconStore;

/** The launcher's process-wide state: the device profile, the icon cache, the model. */
public class LauncherAppState {
    private static LauncherAppState sInstance;

    private final Context mContext;
    private final InvariantDeviceProfile mInvariantDeviceProfile;
    private final IconCache mIconCache;
    private final CustomIconStore mCustomAppData;
    private final LauncherModel mModel;

    /** One per application; a new application (as under test) gets a new one. */
    public static synchronized LauncherAppState getInstance(Context context) {
        // The instance is keyed on the application context, so any activity or view context of the
        // same app yields the same instance.
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new LauncherAppState(app);
        }
        return sInstance;
    }

    private LauncherAppState(Context context) {
        mContext = context;
        mInvariantDeviceProfile = new InvariantDeviceProfile(context);
        mIconCache = new IconCache(context);
        mCustomAppData = new CustomIconStore(context);
        mModel = new LauncherModel(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        // Package broadcasts carry a package: URI; without this data scheme the filter would match
        // none of them.
        filter.addDataScheme("package");
        context.registerReceiver(mModel, filter);
    }

    public Context getContext() {
        return mContext;
    }

    public InvariantDeviceProfile getInvariantDeviceProfile() {
        return mInvariantDeviceProfile;
    }

    public IconCache getIconCache() {
        return mIconCache;
    }

    public LauncherModel getModel() {
        return mModel;
    }

    /** The per-app labels, icons, tabs and hidden flags the user set. */
    public CustomIconStore getCustomAppData() {
        return mCustomAppData;
    }
}
