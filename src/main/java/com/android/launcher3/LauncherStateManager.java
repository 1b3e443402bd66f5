/*
 * Holds the current state, starting at NORMAL, and calls Launcher.onStateSet only when the state
 * changes.
 */
package com.android.launcher3;

/** Moves the home screen between its states. */
public class LauncherStateManager {
    private final Launcher mLauncher;
    private LauncherState mState = LauncherState.NORMAL;

    public LauncherStateManager(Launcher launcher) {
        mLauncher = launcher;
    }

    public LauncherState getState() {
        return mState;
    }

    public void goToState(LauncherState state) {
        // A repeat of the current state does nothing, so the drawer's fade and scroll reset do not
        // run again.
        if (mState == state) {
            return;
        }
        mState = state;
        mLauncher.onStateSet(state);
    }
}
