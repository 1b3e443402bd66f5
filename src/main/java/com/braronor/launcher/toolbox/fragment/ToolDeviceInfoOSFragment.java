/*
 * Shows operating system details: SDK level, release, build ID, formatted build time, fingerprint,
 * the VERSION_CODES constant name for the running SDK, and labels from AndroidVersions.
 * onCreateView looks up the views. onActivityCreated, which runs after it, fills them through
 * fillOsInfo, so every field is set before it is read.
 */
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

import java.lang.reflect.Field;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.util.AndroidVersions;

import com.braronor.launcher.R;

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
        // SDK_INT is an int, so it is turned into a String; passing the int itself would be taken
        // as a string resource ID.
        sdkView.setText(String.valueOf(Build.VERSION.SDK_INT));
        releaseView.setText(Build.VERSION.RELEASE);
        buildIdView.setText(Build.ID);

        // The pattern gives day, short month name, four-digit year, 24-hour time and time zone, in
        // the default locale. Build.TIME is milliseconds since the epoch, which SimpleDateFormat
        // accepts as a Number.
        Format format = new SimpleDateFormat("dd MMM yyyy HH:mm:ss z", Locale.getDefault());
        buildTimeView.setText(format.format(Build.TIME));
        fingerprintView.setText(Build.FINGERPRINT);
        // The code name is the name of the VERSION_CODES field whose value is SDK_INT; where two
        // share it (L and LOLLIPOP), the later one.
        for (Field field : Build.VERSION_CODES.class.getFields()) {
            try {
                // Only int fields are compared, and getInt(null) works because these constants are
                // static. If no constant equals SDK_INT, as on a release newer than this class
                // knows, sdkNameView keeps its layout text.
                if (field.getType() == int.class && field.getInt(null) == Build.VERSION.SDK_INT) {
                    sdkNameView.setText(field.getName());
                }
            } catch (IllegalAccessException ignored) {
            }
        }

        codenameView.setText(AndroidVersions.getVersionLabel(codenameView.getContext(), Build.VERSION.SDK_INT));
        // The result reads as the androidVersion string, a colon and a space, then the name from
        // AndroidVersions for the running SDK.
        String version = getString(R.string.androidVersion) + ": " + AndroidVersions.getVersionName(apiDetailView.getContext(), Build.VERSION.SDK_INT);
        apiDetailView.setText(version);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        fillOsInfo();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.device_info_os, container, false);
        codenameView = view.findViewById(R.id.codename);
        apiDetailView = view.findViewById(R.id.apiDetail);
        releaseView = view.findViewById(R.id.release);
        sdkView = view.findViewById(R.id.sdk);
        buildIdView = view.findViewById(R.id.buildId);
        buildTimeView = view.findViewById(R.id.buildTime);
        fingerprintView = view.findViewById(R.id.fingerprint);
        sdkNameView = view.findViewById(R.id.sdkName);
        return view;
    }
}
