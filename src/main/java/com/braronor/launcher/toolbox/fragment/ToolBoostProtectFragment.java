/*
 * Shows a static screen telling the user no boost is needed, with the title and subtitle picked by
 * the "type" argument. A close button finishes the host activity, and without arguments the
 * activity finishes straight away.
 */
package com.braronor.launcher.toolbox.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braronor.launcher.R;

import app.util.DisplayUtils;

public class ToolBoostProtectFragment extends BaseNoActionBarToolboxFragment implements View.OnClickListener {
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        DisplayUtils.setTransparentStatusBar(requireActivity());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            // The null check keeps a click that arrives while the fragment has no activity from
            // failing.
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.toolbox_fragment_boost_protect, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no arguments there is no type to choose texts from, so the screen is abandoned.
        if (getArguments() == null) {
            requireActivity().finish();
            return;
        }
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        TextView title = view.findViewById(R.id.tv_title);
        TextView subTitle = view.findViewById(R.id.tv_sub_title);
        // "battery" and "boost" share the no-need subtitle but differ in title; "cooler" uses the
        // cooldown tip; any other type leaves the layout's own texts.
        switch (getArguments().getString("type")) {
            case "battery":
                title.setText(R.string.toolbox_power_check);
                subTitle.setText(R.string.no_need_boost_tip);
                break;
            case "cooler":
                title.setText(R.string.toolbox_core_temp);
                subTitle.setText(R.string.cpu_cooldown_tip);
                break;
            case "boost":
                title.setText(R.string.toolbox_memory_check);
                subTitle.setText(R.string.no_need_boost_tip);
                break;
        }
    }
}
