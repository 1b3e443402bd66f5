package com.braronor.launcher.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.braronor.launcher.R;

import app.iconedit.IconDialogs;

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
            setTheme(getThemeRes(IconDialogs.isDarkWallpaper()));
        }
        super.onCreate(savedInstanceState);
    }
}
