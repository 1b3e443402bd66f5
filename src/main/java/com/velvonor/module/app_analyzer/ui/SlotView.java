/*
 * Looks up a slot's title, detail, value and icon views once by id and fills them from a SlotInfo.
 * The subtitle goes into valueView and the note into detailView.
 */
package com.velvonor.module.app_analyzer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.braronor.launcher.R;

class SlotView {
    View itemView;
    TextView titleView;
    TextView detailView;
    TextView valueView;
    ImageView iconView;

    SlotView(View view) {
        itemView = view;
        titleView = view.findViewById(R.id.slotTitle);
        detailView = view.findViewById(R.id.slotDetail);
        valueView = view.findViewById(R.id.slotValue);
        iconView = view.findViewById(R.id.slotIcon);
    }

    void bind(SlotInfo info) {
        // A null info sets the whole slot to visibility 8 and binds nothing. Otherwise visibility
        // is set back to 0 first, so a reused slot shows again.
        if (info == null) {
            itemView.setVisibility(8);
            return;
        }
        itemView.setVisibility(0);
        iconView.setImageDrawable(info.icon);
        titleView.setText(info.title);
        valueView.setText(info.subtitle);
        // A null or empty note sets only the detail line to visibility 8, leaving its old text in
        // place.
        if (TextUtils.isEmpty(info.note)) {
            detailView.setVisibility(8);
        } else {
            detailView.setVisibility(0);
            detailView.setText(info.note);
        }
    }
}
