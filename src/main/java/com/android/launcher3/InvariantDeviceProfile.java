/*
 * Holds the grid counts read from the shared settings and rereads them all whenever any setting
 * changes, through the listener registered in the constructor. Every count passes through valueOr,
 * so an unset, zero or negative setting falls back to a default. DeviceProfile takes its base icon
 * size from ICON_SIZE_DP and reads numColumns from this object each time it needs it.
 */
package com.android.launcher3;

import android.content.Context;
import android.content.SharedPreferences;

import prefs.AppPrefs;
import prefs.AppPrefs.PrefKeys;

/**
 * The grid from the settings: home rows and columns, the drawer's and the dock's columns. The
 * values follow the settings file as it changes; -1 there means the default.
 */
public class InvariantDeviceProfile implements SharedPreferences.OnSharedPreferenceChangeListener {
    static final int DEFAULT_ROWS = 5;
    static final int DEFAULT_COLUMNS = 4;
    static final int DEFAULT_FOLDER_ROWS = 3;
    static final int DEFAULT_FOLDER_COLUMNS = 4;
    /** The icon size in dp before any scale. */
    public static final float ICON_SIZE_DP = 48;

    public int numRows;
    public int numColumns;
    public int numFolderRows;
    public int numFolderColumns;
    /** The dock's columns. */
    public int numHotseatIcons;
    public int numDrawerColumns;
    public int iconBitmapSize;

    public InvariantDeviceProfile(Context context) {
        iconBitmapSize = getIconBitmapSize(context);
        update();
        // Registered after the first update, so the fields are set before any change callback.
        // SharedPreferences holds listeners weakly, so this object must stay referenced elsewhere
        // to keep getting changes.
        AppPrefs.getPrefs().registerOnSharedPreferenceChangeListener(this);
    }

    /** Icons are drawn into square bitmaps of this many pixels. */
    public static int getIconBitmapSize(Context context) {
        // The same 48 dp as the unscaled icon: at density 3 this is 144 px.
        return Utilities.pxFromDp(ICON_SIZE_DP, context.getResources().getDisplayMetrics());
    }

    private static int valueOr(SharedPreferences prefs, String key, int defaultValue) {
        // Example: a stored 6 gives 6, while a missing key, 0 or -1 gives the default.
        int value = prefs.getInt(key, -1);
        return value > 0 ? value : defaultValue;
    }

    /** Reads the grid from the settings file. */
    public void update() {
        SharedPreferences prefs = AppPrefs.getPrefs();
        numRows = valueOr(prefs, PrefKeys.keyRowCount, DEFAULT_ROWS);
        numColumns = valueOr(prefs, PrefKeys.keyColumnCount, DEFAULT_COLUMNS);
        numFolderRows = valueOr(prefs, PrefKeys.FOLDER_ROWS, DEFAULT_FOLDER_ROWS);
        numFolderColumns = valueOr(prefs, PrefKeys.FOLDER_COLUMNS, DEFAULT_FOLDER_COLUMNS);
        // Drawer grid style: "1" the same as home, "2" its own columns, else the default. The
        // drawer scrolls, so its rows are not needed.
        String drawerStyle = prefs.getString(PrefKeys.keyGridStyle, "0");
        if ("1".equals(drawerStyle)) {
            numDrawerColumns = numColumns;
        } else if ("2".equals(drawerStyle)) {
            numDrawerColumns = valueOr(prefs, PrefKeys.keyDrawerCols, DEFAULT_COLUMNS);
        } else {
            numDrawerColumns = DEFAULT_COLUMNS;
        }
        // The dock follows the home columns, unless it has its own count.
        boolean dockSameAsHome = prefs.getBoolean(PrefKeys.keyDockSameAsHome, false);
        // Example: with 5 home columns, same-as-home off and no dock count stored, the dock gets 5
        // icons.
        numHotseatIcons = dockSameAsHome ? numColumns
                : valueOr(prefs, PrefKeys.keyDockColumns, numColumns);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The whole grid is reread for any changed key, including keys unrelated to it.
        update();
    }

    public DeviceProfile getDeviceProfile(Context context) {
        return new DeviceProfile(context, this);
    }
}
