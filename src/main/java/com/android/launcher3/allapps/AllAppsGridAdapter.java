/*
 * Turns AlphabeticalAppsList's adapter items into grid cells. Each item's viewType picks the kind
 * of cell. The apps-analyzer cell gets its icon, text and listeners once in onCreateViewHolder and
 * is skipped when binding. App cells get their click and long-press listeners at creation and
 * their app data at bind time. The constructor hands the adapter to the list through setAdapter.
 */
package com.android.launcher3.allapps;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.Launcher;
import com.android.launcher3.popup.PopupContainerWithArrow;
import com.braronor.launcher.R;

import app.iconedit.AnalyzerHelper;

/** The drawer's grid: an icon cell per app (a tap launches the app), after the apps analyzer's entry. */
public class AllAppsGridAdapter extends RecyclerView.Adapter<AllAppsGridAdapter.ViewHolder> {
    /**
     * getItemViewType passes the list item's viewType through unchanged, and any value other than
     * VIEW_TYPE_APPS_ANALYZER becomes an app icon cell.
     */
    public static final int VIEW_TYPE_ICON = 1 << 1;
    /** The entry that opens the apps analyzer; a long press offers to remove it. */
    public static final int VIEW_TYPE_APPS_ANALYZER = 128;

    private final Launcher mLauncher;
    private final AlphabeticalAppsList mApps;
    private final LayoutInflater mLayoutInflater;

    public AllAppsGridAdapter(Launcher launcher, AlphabeticalAppsList apps) {
        mLauncher = launcher;
        mApps = apps;
        mLayoutInflater = LayoutInflater.from(launcher);
        apps.setAdapter(this);
    }

    @Override
    public int getItemViewType(int position) {
        return mApps.getAdapterItems().get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return mApps.getAdapterItems().size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BubbleTextView icon = (BubbleTextView) mLayoutInflater.inflate(R.layout.app_icon, parent, false);
        // Every cell, the analyzer's included, takes its height from the device profile.
        icon.getLayoutParams().height = mLauncher.getDeviceProfile().allAppsCellHeightPx;
        if (viewType == VIEW_TYPE_APPS_ANALYZER) {
            Drawable drawable = mLauncher.getDrawable(R.drawable.ic_apps_analyzer);
            int size = mLauncher.getDeviceProfile().allAppsIconSizePx;
            // setCompoundDrawables uses the drawable's bounds as they stand, so they are set to
            // the square icon size first.
            drawable.setBounds(0, 0, size, size);
            icon.setCompoundDrawables(null, drawable, null, null);
            icon.setText(R.string.apps_analyzer);
            icon.setOnClickListener(v -> AnalyzerHelper.openAppsAnalyzer(mLauncher));
            icon.setOnLongClickListener(v -> {
                AnalyzerHelper.showRemoveDialog(mLauncher, this, mApps);
                return true;
            });
            return new ViewHolder(icon);
        }
        // Listeners are attached once per view holder; the click reads the view's tag when tapped
        // rather than an app fixed at creation.
        icon.setOnClickListener(this::onIconClick);
        icon.setOnLongClickListener(v -> {
            PopupContainerWithArrow.showForIcon((BubbleTextView) v);
            return true;
        });
        return new ViewHolder(icon);
    }

    private void onIconClick(View v) {
        // A tag that is not an AppInfo makes the tap do nothing.
        if (v.getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) v.getTag();
            mLauncher.startActivitySafely(v, info.getIntent(), info);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AppInfo info = mApps.getAdapterItems().get(position).appInfo;
        // A null appInfo leaves the cell exactly as it was set up at creation.
        if (info == null) {
            return; // the apps analyzer's entry, set up when created
        }
        ((BubbleTextView) holder.itemView).applyFromApplicationInfo(info);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View v) {
            super(v);
        }
    }
}
