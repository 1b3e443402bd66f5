/*
 * Shows a sheet listing the apps the model marks as hidden. When privacy mode is on, the sheet
 * opens only after device authentication. show() either asks the launcher for authentication or
 * opens the sheet directly. bind() installs the adapter and a four-column grid in which the header
 * row spans the full width. The adapter takes a snapshot of the hidden apps as shortcuts when it
 * is built and shifts every position by one for the header. It binds each icon cell with
 * click-to-launch, a long-press popup and background icon upgrades, which arrive through the
 * holder's reapplyItemInfo.
 */
package com.braronor.launcher.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.launcher3.AppInfo;
import com.android.launcher3.BubbleTextView;
import com.android.launcher3.DeviceProfile;
import com.android.launcher3.IconCache;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.ShortcutInfo;
import com.android.launcher3.Utilities;
import com.android.launcher3.popup.PopupContainerWithArrow;

import prefs.AppPrefs;

import java.util.ArrayList;
import java.util.List;

import com.braronor.launcher.R;

import app.iconedit.DeviceAuthenticator;

public class HiddenAppsSheet implements BaseRecyclerViewSheet.ViewHelper {
    /**
     * With privacy mode set, the sheet object is created only inside onResponse(true), so a failed
     * prompt or an onError opens nothing.
     */
    public static void show(Launcher launcher) {
        if (AppPrefs.getInstance().privacyMode) {
            ((com.braronor.launcher.Launcher) launcher).requestAuthentication(new DeviceAuthenticator.AuthCallback() {
                @Override
                public void onError() {
                    // The credential screen could not open: the sheet stays closed.
                }

                @Override
                public void onResponse(boolean success) {
                    if (success) {
                        BaseRecyclerViewSheet.showSheet(launcher, new HiddenAppsSheet());
                    }
                }
            });
        } else {
            BaseRecyclerViewSheet.showSheet(launcher, new HiddenAppsSheet());
        }
    }

    @Override
    public void bind(RecyclerView rv, Launcher launcher) {
        rv.setAdapter(new HiddenAppsAdapter(launcher));
        // Position 0 is the header and takes all four spans, so it sits alone on its row; every
        // app takes one span. For example, 6 hidden apps fill rows of 4 and 2 under the header. If
        // the column count changes, the 4 returned for position 0 must change with it.
        GridLayoutManager gl = new GridLayoutManager(rv.getContext(), 4);
        gl.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (position == 0) {
                    return 4;
                }
                return 1;
            }
        });
        rv.setLayoutManager(gl);
    }

    /**
     * Holds one icon cell. iconRequest keeps the pending background icon load so that a rebind can
     * cancel it before the holder shows another shortcut.
     */
    static class AppViewHolder extends RecyclerView.ViewHolder implements IconCache.ItemInfoUpdateReceiver {
        IconCache.IconLoadRequest iconRequest;

        public AppViewHolder(View itemView) {
            super(itemView);
        }

        BubbleTextView getIconView() {
            return (BubbleTextView) itemView;
        }

        @Override
        public void reapplyItemInfo(ItemInfoWithIcon info) {
            // Called with an upgraded icon from IconCache. The result is dropped unless the view
            // still carries the ItemInfoWithIcon tag set in onBindViewHolder.
            if (info == null || itemView.getTag() == null || !(itemView.getTag() instanceof ItemInfoWithIcon)) {
                return;
            }
            // 恢复原标题
            ItemInfoWithIcon origInfo = (ItemInfoWithIcon) itemView.getTag();
            // The incoming info's title is replaced by the one bound earlier, so applyIconAndLabel
            // changes only the icon and not the label.
            info.title = origInfo.title;
            getIconView().applyIconAndLabel(info);
        }
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView label;

        HeaderViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView;
        }
    }

    /**
     * Position 0 is the header, and any position p of 1 or more maps to shortcuts[p - 1]. The list
     * is fixed when the adapter is built, and nothing in the adapter refreshes it while the sheet
     * is open.
     */
    static class HiddenAppsAdapter extends RecyclerView.Adapter {
        private final Launcher launcher;
        private final List shortcuts;
        DeviceProfile deviceProfile;
        private LayoutInflater inflater;

        public HiddenAppsAdapter(Launcher launcher) {
            this.launcher = launcher;
            deviceProfile = launcher.getDeviceProfile();
            // Each hidden AppInfo is turned into a ShortcutInfo, so binding can use
            // applyFromShortcutInfo and the shortcut's intent. An empty list leaves only the
            // header.
            List<AppInfo> apps = LauncherAppState.getInstance(launcher).getModel().getAllAppsList().getHideApps();
            List shortcuts = new ArrayList<>(apps.size());
            for (AppInfo app : apps) {
                shortcuts.add(app.makeShortcut());
            }
            this.shortcuts = shortcuts;
        }

        private void launchShortcut(ShortcutInfo shortcut, View view) {
            Utilities.startActivitySafely(launcher, shortcut.getIntent());
        }

        private static boolean showIconPopup(AppViewHolder holder, View itemView) {
            PopupContainerWithArrow.showForIcon(holder.getIconView());
            return true;
        }

        @Override
        public int getItemCount() {
            // The extra item is the header, so zero hidden apps still gives a count of 1.
            return this.shortcuts.size() + 1;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder hvh = (HeaderViewHolder) holder;
                hvh.label.setText(R.string.hidden_apps);
            } else if (holder instanceof AppViewHolder) {
                AppViewHolder ah = (AppViewHolder) holder;
                // The minus one undoes the header offset: position 1 reads shortcuts[0].
                ShortcutInfo sh = (ShortcutInfo) shortcuts.get(position - 1);
                ah.getIconView().applyFromShortcutInfo(sh);
                //设置等同于全部应用的高度
                ah.getIconView().getLayoutParams().height = deviceProfile.allAppsCellHeightPx;
                ah.getIconView().setLongPressTimeout(ViewConfiguration.getLongPressTimeout());
                // A tap starts the shortcut's own intent through startActivitySafely.
                ah.itemView.setOnClickListener(v -> launchShortcut(sh, v)
                );

                // Reset everything so the ViewHolder does not have
                // garbage from a different ShortcutInfo
                if (ah.iconRequest != null) {
                    ah.iconRequest.cancel();
                    ah.iconRequest = null;
                }
                // A background load starts only for low-resolution icons. Its result comes back to
                // this holder through reapplyItemInfo.
                if (sh.usingLowResIcon) {
                    ah.iconRequest = LauncherAppState.getInstance(launcher).getIconCache()
                            .updateIconInBackground(ah, sh);
                }

                // reapplyItemInfo reads this tag to keep the title, and it drops icon results when
                // the tag is missing.
                holder.itemView.setTag(sh);
                holder.itemView.setOnLongClickListener(v -> {
                            return showIconPopup(ah, v);
                        }
                );
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflater is built once from the first parent's context and reused for every
            // later view.
            if (inflater == null) {
                inflater = LayoutInflater.from(parent.getContext());
            }
            // Type 0 comes from getItemViewType only for position 0; the two methods must stay in
            // step.
            if (viewType == 0) {
                return new HeaderViewHolder(inflater.inflate(R.layout.sheet_header, parent, false));
            } else {
                return new AppViewHolder(inflater.inflate(R.layout.app_icon, parent, false));
            }
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) {
                return 0;
            } else {
                return 1;
            }
        }
    }
}
