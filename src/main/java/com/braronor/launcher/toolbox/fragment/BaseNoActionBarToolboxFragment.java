/*
 * Base for toolbox fragments that, on every resume, set the system bar appearance from the
 * wallpaper's darkness through a SystemUiController bound to the host window.
 */
package com.braronor.launcher.toolbox.fragment;

import com.android.launcher3.util.SystemUiController;

import pa.ToolboxBaseFragment;

import app.iconedit.IconDialogs;

public abstract class BaseNoActionBarToolboxFragment extends ToolboxBaseFragment {

    private SystemUiController systemUiController;

    /**
     * Built lazily on first use, and only once an activity is attached; before that it returns
     * null, which syncSystemUiColor checks.
     */
    private SystemUiController getSystemUiController() {
        if (systemUiController == null && getActivity() != null) {
            systemUiController = new SystemUiController(requireActivity().getWindow());
        }
        return systemUiController;
    }

    @Override
    public void onResume() {
        super.onResume();
        syncSystemUiColor();
    }

    protected void syncSystemUiColor() {
        if (getSystemUiController() != null) {
            // The flag passed is the opposite of isDarkWallpaper, so a dark wallpaper passes
            // false.
            getSystemUiController().updateUiState(0x0, !IconDialogs.isDarkWallpaper());
        }
    }
}
