/*
 * Keeps every added app in a private master list and derives data, the visible subset, by
 * filtering on isHide. Only updateHide and removePackage rebuild data. A call to add therefore
 * leaves data unchanged until updateHide runs, and size and get index the visible apps, not the
 * master list.
 */
package com.android.launcher3;

import android.os.UserHandle;

import java.util.ArrayList;
import java.util.List;

/**
 * The launchable activities, split into the apps the drawer shows (data) and the apps the user
 * hid.
 */
public class AllAppsList {
    /** The apps the drawer shows: every app but the hidden ones. */
    public final ArrayList<AppInfo> data = new ArrayList<>();
    /**
     * Every app, hidden or not. getAllAppsContainsHide hands out a new list of these.
     */
    private final ArrayList<AppInfo> mAll = new ArrayList<>();

    public void add(AppInfo info) {
        mAll.add(info);
    }

    public void clear() {
        mAll.clear();
        data.clear();
    }

    /** Removes the package's apps and returns them. */
    public ArrayList<AppInfo> removePackage(String packageName, UserHandle user) {
        ArrayList<AppInfo> removed = new ArrayList<>();
        for (AppInfo info : mAll) {
            // An app matches only when both its package and its user match, so the same package
            // under another user stays.
            if (info.componentName.getPackageName().equals(packageName) && info.user.equals(user)) {
                removed.add(info);
            }
        }
        // The matches are collected first and removed afterwards. Removing inside the for-each
        // loop would throw ConcurrentModificationException.
        mAll.removeAll(removed);
        updateHide();
        return removed;
    }

    /** Sorts the apps again after their isHide flags changed. */
    public void updateHide() {
        data.clear();
        for (AppInfo info : mAll) {
            if (!info.isHide) {
                data.add(info);
            }
        }
    }

    public List<AppInfo> getHideApps() {
        List<AppInfo> hidden = new ArrayList<>();
        for (AppInfo info : mAll) {
            if (info.isHide) {
                hidden.add(info);
            }
        }
        return hidden;
    }

    public List<AppInfo> getAllAppsContainsHide() {
        return new ArrayList<>(mAll);
    }

    public int size() {
        return data.size();
    }

    public AppInfo get(int index) {
        return data.get(index);
    }
}
