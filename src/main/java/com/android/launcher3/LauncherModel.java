/*
 * Keeps the list of launchable activities for this user and pushes it to the home screen through
 * Callbacks. The list loads lazily on the first getAllAppsList, which initialize triggers right
 * after storing the callbacks. After that, package broadcasts update the list, and bind posts each
 * result to the main thread. The list and its loaded flag are changed under the list's own lock,
 * and the callbacks are held weakly.
 */
package com.android.launcher3;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Process;
import android.os.UserHandle;

import com.android.launcher3.model.BgDataModel;
import com.android.launcher3.util.ItemInfoMatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.iconedit.ThreadUtils;

/**
 * Loads the launchable activities the package manager reports, keeps them current as packages
 * are added, changed or removed, and binds them to the home screen.
 */
public class LauncherModel extends BroadcastReceiver {
    public static final BgDataModel sBgDataModel = new BgDataModel();

    private final LauncherAppState mApp;
    private final AllAppsList mBgAllAppsList = new AllAppsList();
    private boolean mAllAppsLoaded;
    /**
     * Held weakly because the model lives in the process-wide LauncherAppState and must not keep a
     * destroyed Launcher alive; bind drops its work once the Launcher is gone.
     */
    private WeakReference<Callbacks> mCallbacks;

    LauncherModel(LauncherAppState app) {
        mApp = app;
    }

    /** The app list, loaded on first use. */
    public AllAppsList getAllAppsList() {
        // Loading and setting the flag under the lock means that concurrent first callers load the
        // list only once.
        synchronized (mBgAllAppsList) {
            if (!mAllAppsLoaded) {
                loadAllApps();
                mAllAppsLoaded = true;
            }
        }
        return mBgAllAppsList;
    }

    /** Sets the home screen the model binds to and binds the apps to it. */
    public void initialize(Callbacks callbacks) {
        mCallbacks = new WeakReference<>(callbacks);
        // A copy, so the home screen never holds the model's own list.
        ArrayList<AppInfo> apps = new ArrayList<>(getAllAppsList().data);
        callbacks.bindAllApplications(apps);
    }

    private void loadAllApps() {
        // Cleared first, so loading again never doubles the entries.
        mBgAllAppsList.clear();
        for (ResolveInfo ri : queryLaunchables(null)) {
            mBgAllAppsList.add(makeApp(ri.activityInfo, Process.myUserHandle()));
        }
        mBgAllAppsList.updateHide();
    }

    private List<ResolveInfo> queryLaunchables(String packageName) {
        // MAIN plus LAUNCHER matches activities that show a launcher icon; a package name narrows
        // the query to that one package.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        if (packageName != null) {
            intent.setPackage(packageName);
        }
        List<ResolveInfo> infos = mApp.getContext().getPackageManager().queryIntentActivities(intent, 0);
        // An empty list stands in for null so callers can loop without a check.
        return infos == null ? Collections.emptyList() : infos;
    }

    private AppInfo makeApp(ActivityInfo ai, UserHandle user) {
        AppInfo info = new AppInfo(new ComponentName(ai.packageName, ai.name), user);
        // The cached default title and icon are applied first; applyCustomInfo below runs last so
        // the user's own label and icon override them.
        IconCache.CacheEntry entry = mApp.getIconCache().getDefaultTitleAndIcon(info);
        entry.applyTo(info);
        info.title = entry.title;
        // Tabs, the hidden flag and the user's label and icon.
        mApp.getCustomAppData().applyCustomInfo(info);
        return info;
    }

    /** Reads the package's apps again, e.g. after the user changed a label or icon. */
    public void onPackageChanged(String packageName, UserHandle user) {
        // Cached icons are dropped before makeApp runs, so the new entries get fresh ones.
        mApp.getIconCache().removeIconsForPkg(packageName, user);
        synchronized (mBgAllAppsList) {
            // Before the first load there is nothing to update; that load queries every package
            // anyway.
            if (!mAllAppsLoaded) {
                return;
            }
            // The package is removed and then added again, so activities it no longer has
            // disappear and the rest are not duplicated.
            mBgAllAppsList.removePackage(packageName, user);
            for (ResolveInfo ri : queryLaunchables(packageName)) {
                mBgAllAppsList.add(makeApp(ri.activityInfo, user));
            }
            mBgAllAppsList.updateHide();
        }
        // The whole list is bound again, not just this package's entries.
        bind(cb -> cb.bindAllApplications(new ArrayList<>(mBgAllAppsList.data)));
    }

    private void onPackageRemoved(String packageName, UserHandle user) {
        mApp.getIconCache().removeIconsForPkg(packageName, user);
        // Drops the user's changes for the package, and it from the minibar and the gestures.
        mApp.getCustomAppData().removePackage(packageName, user);
        ArrayList<AppInfo> removed;
        synchronized (mBgAllAppsList) {
            if (!mAllAppsLoaded) {
                return;
            }
            // The removed entries are kept to tell the home screen exactly which ones went away.
            removed = mBgAllAppsList.removePackage(packageName, user);
        }
        ItemInfoMatcher matcher = ItemInfoMatcher.ofPackages(Collections.singleton(packageName), user);
        bind(cb -> {
            cb.bindAppInfosRemoved(removed);
            cb.bindWorkspaceComponentsRemoved(matcher);
        });
    }

    private void bind(BindTask task) {
        ThreadUtils.runOnUiThread(() -> {
            // Runs on the main thread; nothing happens before initialize or after the Launcher has
            // been collected.
            Callbacks callbacks = mCallbacks == null ? null : mCallbacks.get();
            if (callbacks != null) {
                task.run(callbacks);
            }
        });
    }

    /** Package broadcasts, registered by LauncherAppState. */
    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        // For a package: URI the scheme-specific part is the package name, so
        // package:com.example.app gives com.example.app.
        String packageName = data == null ? null : data.getSchemeSpecificPart();
        if (packageName == null) {
            return;
        }
        // Only this process's user is handled.
        UserHandle user = Process.myUserHandle();
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            // An update sends ACTION_PACKAGE_ADDED right after.
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                onPackageRemoved(packageName, user);
            }
        } else if (Intent.ACTION_PACKAGE_ADDED.equals(action)
                || Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
            onPackageChanged(packageName, user);
        }
    }

    private interface BindTask {
        void run(Callbacks callbacks);
    }

    /** The home screen, as the model sees it. */
    public interface Callbacks {
        void bindAllApplications(ArrayList<AppInfo> apps);

        void bindAppInfosRemoved(ArrayList<AppInfo> apps);

        void bindWorkspaceComponentsRemoved(ItemInfoMatcher matcher);
    }
}
