/*
 * Builds the detail overlay for an analyzer card. The constructor inflates the layout and puts a
 * PieChart into its chart container; bind then fills the title, rows and chart from a ListItem.
 * Slot i, package list i, pie entry i and row i stay aligned, and the slices take ListItem.COLORS
 * in the same slot order that ListItem uses for the row dots.
 */
package com.velvonor.module.app_analyzer.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronor.launcher.R;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.ArrayList;
import java.util.List;

import app.listing.AppListDialog;

/**
 * The detail overlay a card opens: the group's title, a pie of how many apps each slot holds, and a
 * row per slot; a tap on a row lists the slot's apps.
 */
class DetailView extends FrameLayout {
    private final TextView titleView;
    private final LinearLayout rows;
    private final PieChart chart;

    DetailView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.analyzer_detail, this, true);
        titleView = findViewById(R.id.detail_title);
        rows = findViewById(R.id.detail_rows);
        // The chart is created in code, gets its renderer, and is then added to the detail_chart
        // container.
        chart = new PieChart(context);
        chart.setRenderer(new PieChartRenderer(chart));
        ((ViewGroup) findViewById(R.id.detail_chart)).addView(chart);
    }

    void bind(ListItem item) {
        titleView.setText(item.getTitle());
        // Clearing first lets one DetailView be bound again without keeping the previous rows.
        rows.removeAllViews();
        List<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < item.slots.size(); i++) {
            SlotInfo slot = item.slots.get(i);
            List<String> apps = item.packages.get(i);
            // The slice size is the slot's app count, so a slot with 3 apps gets three times the
            // slice of a slot with 1.
            entries.add(new PieEntry(apps.size(), slot.title));
            View row = LayoutInflater.from(getContext()).inflate(R.layout.analyzer_slot, rows, false);
            new SlotView(row).bind(slot);
            // The listener captures this slot's apps and title, so each row opens its own list.
            row.setOnClickListener(v -> new AppListDialog(getContext(), apps).show(slot.title));
            rows.addView(row);
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(ListItem.COLORS);
        chart.setData(new PieData(dataSet));
    }
}
