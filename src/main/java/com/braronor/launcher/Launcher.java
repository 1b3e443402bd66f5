package com.braronor.launcher;

/** The app's home screen: the launcher core's activity. */
public class Launcher extends com.android.launcher3.Launcher {
}
