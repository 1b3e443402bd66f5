/*
 * There are two fixed instances, compared by identity; the private constructor keeps any others
 * from being made.
 */
package com.android.launcher3;

/** What the home screen shows: the home page or the app drawer. */
public class LauncherState {
    public static final LauncherState NORMAL = new LauncherState();
    public static final LauncherState ALL_APPS = new LauncherState();

    private LauncherState() {
    }
}
