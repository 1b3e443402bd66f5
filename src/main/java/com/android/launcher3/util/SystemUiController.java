/*
 * Each UI state keeps its own flags in mStates. An update starts from the decor view's current
 * visibility and walks the states from 0 to 2, so a higher state overrides a lower one on each
 * bar. The decor is written only when a bit changes.
 */
package com.android.launcher3.util;

import android.view.View;
import android.view.Window;

/**
 * Decides whether the status and navigation bars draw light or dark content. Each part of the UI
 * (0 the window, 1 the drawer, 2 a sheet) sets its wish under its own state; the highest state
 * that says something wins.
 */
public class SystemUiController {
    public static final int UI_STATE_ALL_APPS = 1;
    public static final int UI_STATE_SHEET = 2;

    /**
     * Each bar has a light and a dark flag. If both are set, the light one wins because it is
     * tested first.
     */
    public static final int FLAG_LIGHT_NAV = 1;
    public static final int FLAG_DARK_NAV = 2;
    public static final int FLAG_LIGHT_STATUS = 4;
    public static final int FLAG_DARK_STATUS = 8;

    private final Window mWindow;
    /**
     * Indexed by UI state, which must be 0, 1 or 2. A value of 0 means that state expresses no
     * wish and leaves the bars as lower states or the window left them.
     */
    private final int[] mStates = new int[3];

    public SystemUiController(Window window) {
        mWindow = window;
    }

    /** isLight: light bars, which draw dark content. */
    public void updateUiState(int uiState, boolean isLight) {
        updateUiState(uiState, isLight
                ? (FLAG_LIGHT_NAV | FLAG_LIGHT_STATUS) : (FLAG_DARK_NAV | FLAG_DARK_STATUS));
    }

    public void updateUiState(int uiState, int flags) {
        // The same flags as before return at once, without touching the decor view.
        if (mStates[uiState] == flags) {
            return;
        }
        mStates[uiState] = flags;
        View decor = mWindow.getDecorView();
        int oldVisibility = decor.getSystemUiVisibility();
        int visibility = oldVisibility;
        // For example, state 1 has FLAG_DARK_NAV and state 2 has FLAG_LIGHT_NAV |
        // FLAG_LIGHT_STATUS. State 1 clears the light navigation bit and state 2 sets it again, so
        // the sheet's light bars win.
        for (int state : mStates) {
            if ((state & FLAG_LIGHT_NAV) != 0) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            } else if ((state & FLAG_DARK_NAV) != 0) {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
            }
            if ((state & FLAG_LIGHT_STATUS) != 0) {
                visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else if ((state & FLAG_DARK_STATUS) != 0) {
                visibility &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
        }
        if (visibility != oldVisibility) {
            decor.setSystemUiVisibility(visibility);
        }
    }
}
