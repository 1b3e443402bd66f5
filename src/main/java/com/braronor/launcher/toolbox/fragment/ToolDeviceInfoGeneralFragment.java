/*
 * Fills text views with device identity values from Build and from the ANDROID_ID secure setting.
 * onViewCreated looks up each view, then calls fillDeviceInfo to write them. fillDeviceInfo relies
 * on those fields having been set first.
 */
package com.braronor.launcher.toolbox.fragment;

import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.braronor.launcher.base.BaseFragment;

import com.braronor.launcher.R;

public class ToolDeviceInfoGeneralFragment extends BaseFragment {

    private TextView manufacturerView;
    private TextView brandView;
    private TextView modelView;
    private TextView boardView;
    private TextView hardwareView;
    private TextView androidIdView;
    private TextView userView;


    private void fillDeviceInfo() {
        manufacturerView.setText(Build.MANUFACTURER);
        brandView.setText(Build.BRAND);
        modelView.setText(Build.MODEL);
        boardView.setText(Build.BOARD);
        hardwareView.setText(Build.HARDWARE);

        // The ID is read through the activity's content resolver. requireActivity is safe here
        // because this only runs from onViewCreated, while attached.
        String androidId = Settings.Secure.getString(requireActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        androidIdView.setText(androidId);
        userView.setText(Build.USER);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_info_general, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Each ID must exist in device_info_general; a missing one leaves its field null, and
        // fillDeviceInfo then throws NullPointerException.
        manufacturerView = view.findViewById(R.id.manufacturer);
        brandView = view.findViewById(R.id.brand);
        modelView = view.findViewById(R.id.model);
        boardView = view.findViewById(R.id.board);
        hardwareView = view.findViewById(R.id.hardware);
        androidIdView = view.findViewById(R.id.androidId);
        userView = view.findViewById(R.id.user);
        fillDeviceInfo();
    }
}
