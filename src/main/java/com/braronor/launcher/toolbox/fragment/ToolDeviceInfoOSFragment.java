package com.braronor.launcher.toolbox.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braronor.launcher.base.BaseFragment;

import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.AndroidVersions;

import r9.LayoutRes;
import r9.StringRes;
import r9.ViewIds;

/**
 * Read-only page showing the running Android version, API level and build details.
 */
public class ToolDeviceInfoOSFragment extends BaseFragment {
    private TextView codenameView;
    private TextView apiDetailView;
    private TextView releaseView;
    private TextView sdkView;
    private TextView buildIdView;
    private TextView buildTimeView;
    private TextView fingerprintView;
    private TextView sdkNameView;

    @SuppressLint("SetTextI18n")
    private void fillOsInfo() {
        sdkView.setText(String.valueOf(Build.VERSION.SDK_INT));
        releaseView.setText(Build.VERSION.RELEASE);
        buildIdView.setText(Build.ID);

        // Month names and the zone name follow the device's default locale.
        Format format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss z", Locale.getDefault());
        // Build.TIME is milliseconds since the epoch, which DateFormat.format accepts as a Number.
        buildTimeView.setText(format.format(Build.TIME));
        fingerprintView.setText(Build.FINGERPRINT);
        // Takes the field at index SDK_INT among VERSION_CODES' public fields as the code name; an
        // index past the array's end throws ArrayIndexOutOfBoundsException.
        sdkNameView.setText(Build.VERSION_CODES.class.getFields()[Build.VERSION.SDK_INT].getName());

        codenameView.setText(AndroidVersions.getVersionLabel(codenameView.getContext(), Build.VERSION.SDK_INT));
        // Shown as the localized label, then ": ", then the version name for this API level.
        String version = getString(StringRes.androidVersion) + ": " + AndroidVersions.getVersionName(apiDetailView.getContext(), Build.VERSION.SDK_INT);
        apiDetailView.setText(version);
    }

    /**
     * Runs after onCreateView, so every view field is already set.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillOsInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are only looked up here; fillOsInfo writes their text later.
        View view = inflater.inflate(LayoutRes.deviceInfoOs, container, false);
        codenameView = view.findViewById(ViewIds.codename);
        apiDetailView = view.findViewById(ViewIds.apiDetail);
        releaseView = view.findViewById(ViewIds.release);
        sdkView = view.findViewById(ViewIds.sdk);
        buildIdView = view.findViewById(ViewIds.buildId);
        buildTimeView = view.findViewById(ViewIds.buildTime);
        fingerprintView = view.findViewById(ViewIds.fingerprint);
        sdkNameView = view.findViewById(ViewIds.sdkName);
        return view;
    }
}
