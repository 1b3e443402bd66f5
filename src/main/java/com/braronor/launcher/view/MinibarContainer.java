/*
 * Shows a scrolling column of icons inside a drawer, built from the ordered shortcut list, where
 * each entry is either an action or an app component. setApps indexes apps by component, and the
 * items are rebuilt whenever both that map and the inflated container exist, so setApps and
 * inflation may happen in either order. Each item view carries its action or AppInfo as its tag,
 * which click, long-click and removal read back. A click can close the drawer set through
 * setDrawer and launch after a delay.
 */
package com.braronor.launcher.view;

import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Insettable;
import com.android.launcher3.ItemInfoWithIcon;
import com.android.launcher3.Launcher;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;
import com.android.launcher3.util.ItemInfoMatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import androidx.drawerlayout.widget.DrawerLayout;

import prefs.AppPrefs;

import com.braronor.launcher.R;

import shortcut.ShortcutAction;
import shortcut.ShortcutActions;

import app.iconedit.ThreadUtils;

public class MinibarContainer extends ScrollView implements Insettable, View.OnClickListener, View.OnLongClickListener {
    private Launcher launcher;
    private ViewGroup itemContainer;
    /**
     * Apps keyed by target component; null until setApps, and no items are built before then.
     */
    private HashMap appsByComponent;
    private DrawerLayout drawer;
    private Rect insets = new Rect();

    public MinibarContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        launcher = Launcher.getLauncher(getContext());
    }

    private void rebuildItems() {
        // Clears all items first, so repeated rebuilds do not duplicate views.
        itemContainer.removeAllViews();
        List<Object> actions = ShortcutActions.getOrderedActions();
        for (int i = 0; i < actions.size(); i++) {
            Object item = actions.get(i);

            View view = LayoutInflater.from(launcher).inflate(R.layout.minibar_item, itemContainer, false);
            ImageView iconView = view.findViewById(R.id.icon);
            if (item instanceof ShortcutAction) {
                ShortcutAction action = (ShortcutAction) item;
                // An action with id -2 is left out unless the minibar is editable.
                if (action.actionId == -2 && !AppPrefs.getInstance().minibarEditable) {
                    continue;
                }
                // mutate gives this drawable its own state, so the white tint does not spread to
                // other users of the resource.
                Drawable iconDrawable = getResources().getDrawable(action.drawableRes).mutate();
                iconDrawable.setTint(Color.WHITE);
                iconView.setImageDrawable(iconDrawable);
                itemContainer.addView(view);
            } else if (item instanceof ComponentName && appsByComponent != null) {
                // A component with no matching app is skipped, so it produces no item.
                item = appsByComponent.get(item);
                if (item == null) {
                    continue;
                }

                AppInfo info = (AppInfo) item;
                iconView.setImageBitmap(info.iconBitmap);
                // The low-res icon shows at once and is replaced when the cache loads the full
                // icon in the background.
                if (info.usingLowResIcon) {
                    LauncherAppState.getInstance(getContext())
                            .getIconCache()
                            .updateIconInBackground(ic -> applyIcon(iconView, ic), info);
                }
                itemContainer.addView(view);
            } else {
                // Any other entry type produces no view.
                continue;
            }

            // The tag is the action or, for apps, the AppInfo that replaced the component.
            view.setTag(item);
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }
    }

    private static void applyIcon(ImageView icon, ItemInfoWithIcon info) {
        icon.setImageBitmap(info.iconBitmap);
    }

    private void launchItem(View view) {
        // Actions launch with this view as the animation source; apps start through their intent.
        if (view.getTag() instanceof ShortcutAction) {
            ShortcutAction action = (ShortcutAction) view.getTag();
            action.launch(launcher, launcher.getActivityLaunchOptionsAsBundle(view));
        } else if (view.getTag() instanceof AppInfo) {
            AppInfo info = (AppInfo) view.getTag();
            Utilities.startActivitySafely(getContext(), info.getIntent());
        }
    }

    public void removeMatching(ItemInfoMatcher matcher) {
        int childCount = itemContainer.getChildCount();
        // Views are collected first and removed afterwards, because removing while indexing would
        // shift the children.
        List<View> viewsToRemove = new ArrayList<>();
        for (int i = 0; i < childCount; ++i) {
            View child = itemContainer.getChildAt(i);
            Object obj = child.getTag();
            if (obj instanceof AppInfo) {
                AppInfo info = (AppInfo) obj;
                if (matcher.matches(info, info.componentName)) {
                    viewsToRemove.add(child);
                }
            }
        }

        for (View view : viewsToRemove) {
            itemContainer.removeView(view);
        }
    }

    public void removeApps(List apps) {
        int childCount = itemContainer.getChildCount();
        List<View> viewsToRemove = new ArrayList<>();
        for (int i = 0; i < childCount; ++i) {
            View child = itemContainer.getChildAt(i);
            Object item = child.getTag();
            // Only app items can be removed; contains relies on the list elements' equals.
            if (item instanceof AppInfo && apps.contains(item)) {
                viewsToRemove.add(child);
            }
        }

        for (View view : viewsToRemove) {
            itemContainer.removeView(view);
        }
    }

    public void onClick(View v) {
        Runnable r = () -> launchItem(v);
        // With minibarAutoClose, the drawer closes first and the launch waits 220 ms; otherwise it
        // launches at once.
        if (AppPrefs.getInstance().minibarAutoClose) {
            // Closes the drawer holding this container; setDrawer must have been called before any
            // click.
            drawer.closeDrawer(MinibarContainer.this);
            ThreadUtils.postDelayed(r, 220L);
        } else {
            r.run();
        }
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        itemContainer = findViewById(R.id.minibar_items);
        // Apps that arrived before inflation are built here; otherwise setApps builds them later.
        if (appsByComponent != null) {
            rebuildItems();
        }
    }

    public boolean onLongClick(View v) {
        Object obj = v.getTag();
        if (obj instanceof ShortcutAction) {
            Toast.makeText(launcher, ((ShortcutAction) obj).title, Toast.LENGTH_SHORT).show();
        } else if (obj instanceof AppInfo) {
            Toast.makeText(launcher, ((AppInfo) obj).title, Toast.LENGTH_SHORT).show();
        }
        // Returning true consumes the long press so that no click follows it.
        return true;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        // A fresh map on each call; a later app with the same component replaces an earlier one.
        appsByComponent = new HashMap<>();
        for (AppInfo info : apps) {
            appsByComponent.put(info.getTargetComponent(), info);
        }
        if (itemContainer != null) {
            rebuildItems();
        }
    }

    public void setDrawer(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    public void setInsets(Rect insets) {
        // Adds only the change in the top and bottom insets to the current padding, keeping the
        // layout's own padding; e.g. a previous top of 0 and a new top of 24 add 24.
        itemContainer.setPadding(itemContainer.getPaddingLeft(),
                itemContainer.getPaddingTop() + insets.top - this.insets.top,
                itemContainer.getPaddingRight(),
                itemContainer.getPaddingBottom() + insets.bottom - this.insets.bottom);
        this.insets.set(insets);
    }
}
