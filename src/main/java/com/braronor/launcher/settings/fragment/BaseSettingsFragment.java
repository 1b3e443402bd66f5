package com.braronor.launcher.settings.fragment;

import android.app.Activity;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.launcher3.Utilities;

/** Base of the settings pages built from layouts: title and up button in the action bar. */
public abstract class BaseSettingsFragment extends Fragment {

    public abstract int getMActionBarTitle();

    public abstract boolean getDisplayBackInActionBar();

    /** True when the page handled back itself. */
    public boolean onBackPressed() {
        return false;
    }

    /** True when the page has no live activity to work in. */
    public boolean isBadParent() {
        return getContext() == null || Utilities.isBadActivity(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        activity.setTitle(getMActionBarTitle());
        if (activity instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(getDisplayBackInActionBar());
            }
        }
    }
}
