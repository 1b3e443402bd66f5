package com.braronor.launcher.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.android.launcher3.Utilities;
import com.android.launcher3.uioverrides.WallpaperColorInfo;
import com.braronor.launcher.R;

import java.util.Calendar;

/**
 * The app's own screens. Each gets the light or dark theme that the settings' wallpaper colour mode
 * picks, before its views are made.
 */
public class BaseActivity extends AppCompatActivity {

    /** The theme for the light or dark mode; the default one has an action bar. */
    protected int getThemeRes(boolean dark) {
        return dark ? R.style.AppTheme_Dark : R.style.AppTheme;
    }

    /** False keeps the theme the manifest gives the activity. */
    protected boolean shouldApplyDefaultStyle() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (shouldApplyDefaultStyle()) {
            setTheme(getThemeRes(isDarkTheme(this)));
        }
        super.onCreate(savedInstanceState);
    }

    /**
     * The wallpaper colour mode of the settings file, as prefs.AppPrefs.isWallpaperDark reads it:
     * "0" dark, "2" the wallpaper's colours, "3" dark inside the set time range (hours * 100 +
     * minutes, both ends excluded, wrapping past midnight), anything else light.
     */
    public static boolean isDarkTheme(Context context) {
        SharedPreferences prefs = Utilities.getPrefs(context);
        switch (prefs.getString(context.getString(R.string.pref_key_wallpaper_color_mode), "1")) {
            case "0":
                return true;
            case "2":
                return WallpaperColorInfo.getInstance(context).isDark();
            case "3":
                int start = prefs.getInt(context.getString(R.string.pref_key_dark_start_time), -1);
                int end = prefs.getInt(context.getString(R.string.pref_key_dark_end_time), -1);
                if (start < 0 || end < 0) {
                    return false;
                }
                Calendar calendar = Calendar.getInstance();
                int now = calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE);
                return start < end ? now > start && now < end : start > end && (now > start || now < end);
            default:
                return false;
        }
    }
}
