package com.braronor.launcher.settings.fragment;

import com.braronor.launcher.R;

/**
 * The page for the gestures drawn on the gesture pad, opened by the pad's settings button. Only
 * its frame is here: recording a gesture for an action is to be written (gestures.GestureManager
 * keeps the library it would add to).
 */
public class GesturePatternFragment extends BaseSettingsFragment {
    @Override
    public int getMActionBarTitle() {
        return R.string.gesture_settings;
    }

    @Override
    public boolean getDisplayBackInActionBar() {
        return true;
    }
}
