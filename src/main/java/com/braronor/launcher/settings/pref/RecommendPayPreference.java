/*
 * Shows the recommend_pay layout as a settings row whose action button opens ProActivity; binding
 * also looks up the message view.
 */
package com.braronor.launcher.settings.pref;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;

import com.braronor.launcher.R;
import com.braronor.launcher.pro.ProActivity;

public class RecommendPayPreference extends Preference implements View.OnClickListener {

    private String text;
    private TextView textView;

    public RecommendPayPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.layout.recommend_pay);
    }

    @Override
    public void onClick(View v) {
        ProActivity.start(getContext());
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        holder.findViewById(R.id.actionButton).setOnClickListener(this);
        textView = (TextView) holder.findViewById(R.id.messageText);
        // The message keeps its layout text unless text holds a non-empty string, so a null or
        // empty value changes nothing.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }
}
