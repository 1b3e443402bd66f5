/*
 * Hosts side drawers and forwards app-list changes to the minibar found at inflation. An app list
 * that arrives before inflation is kept as a pending copy and handed over in onFinishInflate.
 * Insets reach each child through its own setInsets, or as margin shifts by the change since the
 * last call. Touch interception is used only while the minibar is enabled or open.
 */
package com.braronor.launcher.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.android.launcher3.AppInfo;
import com.android.launcher3.Insettable;
import com.android.launcher3.util.ItemInfoMatcher;

import java.util.ArrayList;
import java.util.List;

import androidx.drawerlayout.widget.DrawerLayout;

import prefs.AppPrefs;
import com.braronor.launcher.R;

public class AlphaDrawerLayout extends DrawerLayout implements Insettable {
    private MinibarContainer minibar;
    protected Rect insets = new Rect();
    /**
     * Copy of an app list received before the minibar existed; it is applied once inflation
     * finishes.
     */
    private ArrayList pendingApps;

    public AlphaDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Closes whichever of the start and end drawers is open, and returns true if at least one was
     * open.
     */
    public boolean closeOpenDrawers() {
        boolean changed = false;
        if (isDrawerOpen(Gravity.START)) {
            changed = true;
            closeDrawer(Gravity.START);
        }
        if (isDrawerOpen(Gravity.END)) {
            changed = true;
            closeDrawer(Gravity.END);
        }
        return changed;
    }

    public void openStartDrawer() {
        closeOpenDrawers();
        openDrawer(Gravity.START, true);
    }

    public void removeMatchingApps(ItemInfoMatcher matcher) {
        if (minibar != null) {
            minibar.removeMatching(matcher);
        }
    }

    public void removeApps(List apps) {
        if (minibar != null) {
            minibar.removeApps(apps);
        }
    }

    public void applyInsetToChild(View child, Rect newInsets, Rect oldInsets) {
        DrawerLayout.LayoutParams lp = (DrawerLayout.LayoutParams) child.getLayoutParams();
        if (child instanceof Insettable) {
            ((Insettable) child).setInsets(newInsets);
        } else {
            // Margins shift by the difference rather than being set, so margins from the layout
            // stay; e.g. an old top of 24 and a new top of 48 add 24 to topMargin.
            lp.topMargin += newInsets.top - oldInsets.top;
            lp.leftMargin += newInsets.left - oldInsets.left;
            lp.rightMargin += newInsets.right - oldInsets.right;
            lp.bottomMargin += newInsets.bottom - oldInsets.bottom;
        }
        child.setLayoutParams(lp);
    }

    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain a MinibarContainer with id minibar, or the setDrawer call throws
        // a NullPointerException.
        minibar = findViewById(R.id.minibar);
        minibar.setDrawer(this);
        if (pendingApps != null) {
            minibar.setApps(pendingApps);
        }
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Interception is only attempted when the minibar is enabled or open;
        // otherwise touches always go to the children.
        if (AppPrefs.getInstance().minibarEnabled || isDrawerOpen(minibar)) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    public void setApps(ArrayList<AppInfo> apps) {
        if (minibar != null) {
            minibar.setApps(new ArrayList<>(apps));
        } else {
            this.pendingApps = new ArrayList<>(apps);
        }
    }

    public void setInsets(Rect insets) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            applyInsetToChild(getChildAt(i), insets, this.insets);
        }
        // Stored after the loop so that the next call measures each child's delta from these
        // insets.
        this.insets.set(insets);
    }
}
