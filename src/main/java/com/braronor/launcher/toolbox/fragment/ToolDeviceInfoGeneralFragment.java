package com.braronor.launcher.toolbox.fragment;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronor.launcher.base.BaseFragment;

import r9.LayoutRes;
import r9.ViewIds;

/**
 * Read-only page showing Build fields, the ANDROID_ID and the build user.
 */
public class ToolDeviceInfoGeneralFragment extends BaseFragment {

    private TextView manufacturerView;
    private TextView brandView;
    private TextView modelView;
    private TextView boardView;
    private TextView hardwareView;
    private TextView androidIdView;
    private TextView userView;


    /**
     * Needs every view field bound by onViewCreated first, or setText throws NullPointerException.
     */
    private void fillDeviceInfo() {
        manufacturerView.setText(Build.MANUFACTURER);
        brandView.setText(Build.BRAND);
        modelView.setText(Build.MODEL);
        boardView.setText(Build.BOARD);
        hardwareView.setText(Build.HARDWARE);

        // Settings.Secure.getString returns null when the setting is absent.
        String androidId = Settings.Secure.getString(requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        androidIdView.setText(androidId);
        userView.setText(Build.USER);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutRes.deviceInfoGeneral, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        manufacturerView = view.findViewById(ViewIds.manufacturer);
        brandView = view.findViewById(ViewIds.brand);
        modelView = view.findViewById(ViewIds.model);
        boardView = view.findViewById(ViewIds.board);
        hardwareView = view.findViewById(ViewIds.hardware);
        androidIdView = view.findViewById(ViewIds.androidId);
        userView = view.findViewById(ViewIds.user);
        // Filled once, right after the views are bound.
        fillDeviceInfo();
    }
}
