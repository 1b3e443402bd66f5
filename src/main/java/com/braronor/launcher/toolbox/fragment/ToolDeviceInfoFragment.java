package com.braronor.launcher.toolbox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.launcher3.util.Themes;
import com.braronor.launcher.toolbox.ToolboxActivity;

import pa.ToolboxBaseFragment;

import r9.LayoutRes;
import r9.ViewIds;

public class ToolDeviceInfoFragment extends ToolboxBaseFragment {

    @Override
    public void onAttach(Context context) {
        // The cast assumes the host is always ToolboxActivity; any other host throws
        // ClassCastException here. The status bar takes the theme's colorPrimary.
        super.onAttach(context);
        ((ToolboxActivity) context).getWindow().setStatusBarColor(Themes.getAttrColor(context, android.R.attr.colorPrimary));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.deviceInfo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The back button goes through the activity so its back handling, including the fragment
        // check, still applies.
        view.findViewById(ViewIds.back).setOnClickListener(v -> requireActivity().onBackPressed());
    }
}
