/*
 * Shows a settings row whose whole layout is about_bottom and wires its two buttons when bound:
 * one opens a social home page through Utilities, the other opens a store developer page through
 * IntentUtils.
 */
package com.braronor.launcher.settings.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.android.launcher3.Utilities;

import com.braronor.launcher.R;
import app.util.IntentUtils;

/**
 * 关于页面底部的链接
 */
public class AboutBottomPreference extends Preference {
    /**
     * Each constructor sets about_bottom as the full row layout, so the framework's default title
     * and summary views are not used.
     */
    public AboutBottomPreference(Context context, AttributeSet attrs,
                                 int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.about_bottom);
    }

    public AboutBottomPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.about_bottom);
    }

    public AboutBottomPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.about_bottom);
    }

    public AboutBottomPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.about_bottom);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        // Method references to static handlers keep no reference to this preference, and each
        // handler takes its context from the clicked view.
        holder.itemView.findViewById(R.id.facebookButton).setOnClickListener(AboutBottomPreference::openFacebook);
        holder.itemView.findViewById(R.id.moreAppsButton).setOnClickListener(AboutBottomPreference::openPlayStore);
    }

    private static void openFacebook(View v) {
        Utilities.openFacebookHome(v.getContext());
    }

    private static void openPlayStore(View v) {
        IntentUtils.openUrl(v.getContext(), "https://play.google.com/store/apps/dev?id=YOUR_DEVELOPER_ID");
    }
}
