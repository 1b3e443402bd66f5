package com.velvonor.module.app_analyzer.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import res.Ids;

class SlotView {
    View itemView;
    TextView titleView;
    TextView detailView;
    TextView valueView;
    ImageView iconView;

    SlotView(View view) {
        itemView = view;
        titleView = view.findViewById(Ids.slotTitle);
        detailView = view.findViewById(Ids.slotDetail);
        valueView = view.findViewById(Ids.slotValue);
        iconView = view.findViewById(Ids.slotIcon);
    }

    void bind(SlotInfo info) {
        // Null hides the whole slot (8 is GONE, 0 is VISIBLE).
        if (info == null) {
            itemView.setVisibility(8);
            return;
        }
        itemView.setVisibility(0);
        iconView.setImageDrawable(info.icon);
        titleView.setText(info.title);
        // subtitle goes to the value view; only note fills the detail view.
        valueView.setText(info.subtitle);
        if (TextUtils.isEmpty(info.note)) {
            detailView.setVisibility(8);
        } else {
            detailView.setVisibility(0);
            detailView.setText(info.note);
        }
    }
}
