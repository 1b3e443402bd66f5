/*
 * Shows the set_default_launcher layout as a settings row whose action button asks
 * DefaultHomeHelper to make this app the default home screen. The row removes itself from its
 * parent only when that request returns true, so otherwise it stays visible for another try.
 */
package com.braronor.launcher.settings.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import com.braronor.launcher.R;

import app.homesetting.DefaultHomeHelper;

public class SetDefaultLauncherPreference extends Preference implements View.OnClickListener {
    public SetDefaultLauncherPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setLayoutResource(R.layout.set_default_launcher);
    }

    public SetDefaultLauncherPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLayoutResource(R.layout.set_default_launcher);
    }

    public SetDefaultLauncherPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.set_default_launcher);
    }

    public SetDefaultLauncherPreference(Context context) {
        super(context);
        setLayoutResource(R.layout.set_default_launcher);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(R.id.actionButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A false result leaves the row in place, and with no parent the request still runs but
        // nothing is removed.
        if (DefaultHomeHelper.requestDefaultHome(getContext())) {
            PreferenceGroup parent = getParent();
            if (parent != null) {
                parent.removePreference(this);
            }
        }
    }
}
