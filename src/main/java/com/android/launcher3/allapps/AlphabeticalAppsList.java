/*
 * Keeps the drawer's apps sorted by label and rebuilds a flat list of adapter items whenever the
 * set of apps changes. setApps and removeApps both end in updateAdapterItems, which puts the
 * analyzer entry first when AnalyzerHelper asks for it and then adds one icon item per app, in
 * sorted order. Once setAdapter has been called, the adapter is told to redraw after each rebuild.
 * Before that, the items are still built but no adapter is notified.
 */
package com.android.launcher3.allapps;

import android.content.Context;

import com.android.launcher3.AppInfo;

import app.iconedit.AnalyzerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The drawer's apps in label order, and the adapter items made from them. */
public class AlphabeticalAppsList {
    private final Context mContext;
    /**
     * This is a copy of the caller's list, not the list itself. Only setApps sorts it; removeApps
     * keeps the order of the apps that remain.
     */
    private final List<AppInfo> mApps = new ArrayList<>();
    private final List<AdapterItem> mAdapterItems = new ArrayList<>();
    private AllAppsGridAdapter mAdapter;

    public AlphabeticalAppsList(Context context) {
        mContext = context;
    }

    public void setAdapter(AllAppsGridAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * Replaces the whole set rather than merging into it, so an app absent from apps disappears
     * from the drawer.
     */
    public void setApps(List<AppInfo> apps) {
        mApps.clear();
        mApps.addAll(apps);
        Collections.sort(mApps, AppInfoComparator.getInstance(mContext));
        updateAdapterItems();
    }

    public void removeApps(List<AppInfo> apps) {
        // Matches entries by AppInfo equality. Apps in the argument that are not in the list are
        // ignored.
        mApps.removeAll(apps);
        updateAdapterItems();
    }

    public List<AppInfo> getApps() {
        // Returns the live list, not a copy. Changes made through it do not rebuild the adapter
        // items until the next setApps or removeApps.
        return mApps;
    }

    /** The items the adapter shows: the apps analyzer's entry first, unless removed, then one per app. */
    public List<AdapterItem> getAdapterItems() {
        return mAdapterItems;
    }

    private void updateAdapterItems() {
        mAdapterItems.clear();
        // The prompt check runs on every rebuild, so the analyzer entry appears or disappears with
        // the next change to the apps.
        if (AnalyzerHelper.shouldShowAnalyzerPrompt()) {
            mAdapterItems.add(AdapterItem.asAppsAnalyzer());
        }
        for (AppInfo app : mApps) {
            mAdapterItems.add(AdapterItem.asApp(app));
        }
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * viewType tells the adapter which view to bind. appInfo stays null for the analyzer entry.
     */
    public static class AdapterItem {
        public int viewType;
        public AppInfo appInfo;

        public static AdapterItem asApp(AppInfo appInfo) {
            AdapterItem item = new AdapterItem();
            item.viewType = AllAppsGridAdapter.VIEW_TYPE_ICON;
            item.appInfo = appInfo;
            return item;
        }

        public static AdapterItem asAppsAnalyzer() {
            AdapterItem item = new AdapterItem();
            item.viewType = AllAppsGridAdapter.VIEW_TYPE_APPS_ANALYZER;
            return item;
        }
    }
}
