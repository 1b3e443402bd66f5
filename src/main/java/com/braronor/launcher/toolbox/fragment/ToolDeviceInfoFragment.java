/*
 * Shows the device-info layout, colors the status bar with the theme's primary color on attach,
 * and sends its back view to the activity's back handling.
 */
package com.braronor.launcher.toolbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.util.Themes;
import com.braronor.launcher.toolbox.ToolboxActivity;

import pa.ToolboxBaseFragment;

import com.braronor.launcher.R;

public class ToolDeviceInfoFragment extends ToolboxBaseFragment {

    /**
     * The context is cast to ToolboxActivity, so attaching this fragment to any other activity
     * throws ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ((ToolboxActivity) context).getWindow().setStatusBarColor(Themes.getAttrColor(context, android.R.attr.colorPrimary));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_info, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Calling the activity's onBackPressed runs ToolboxActivity's chain: ActivityUtils, then
        // the fragment, then the default.
        view.findViewById(R.id.back).setOnClickListener(v -> requireActivity().onBackPressed());
    }
}
