/*
 * Shows a settings row with a close button in its widget slot; pressing it saves the row's key as
 * closed in the runtime prefs and drops the row from its parent. The static removeClosedPreference
 * performs that removal from the saved flag alone, so rows closed earlier can be dropped again
 * when a screen is built, and it also removes a group left empty.
 */
package com.braronor.launcher.settings.pref;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceViewHolder;

import prefs.AppPrefs;
import com.braronor.launcher.R;

/**
 * 可关闭的Preference
 */
public class ClosablePreference extends Preference implements View.OnClickListener {
    public ClosablePreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        setWidgetLayoutResource(R.layout.closable_widget);
    }

    public ClosablePreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWidgetLayoutResource(R.layout.closable_widget);
    }

    public ClosablePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWidgetLayoutResource(R.layout.closable_widget);
    }

    public ClosablePreference(Context context) {
        super(context);
        setWidgetLayoutResource(R.layout.closable_widget);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(R.id.closeButton).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The key is saved before removal because removeClosedPreference reads it back and removes
        // nothing unless it is set; with no parent only the flag is saved.
        AppPrefs.getRuntimePrefs().setRecommendFeature(getKey());
        if (getParent() != null)
            removeClosedPreference(getParent(), getKey());
    }

    public static void removeClosedPreference(PreferenceGroup group, String key) {
        boolean isClosed = AppPrefs.getRuntimePrefs().isRecommendFeature(key);
        Preference pref = group.findPreference(key);
        // A Preference of another type that shares the key is left in place.
        if (pref instanceof ClosablePreference && isClosed) {
            group.removePreference(pref);
            // A group emptied by this removal is dropped as well, unless it has no parent.
            if (group.getPreferenceCount() == 0 && group.getParent() != null)
                group.getParent().removePreference(group);
        }
    }
}
