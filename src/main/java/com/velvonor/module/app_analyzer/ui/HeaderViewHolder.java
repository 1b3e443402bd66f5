/*
 * Holds the analyzer's header row: create inflates its layout, and bind writes the app counts and
 * the total size from the list's ScanResult into two format strings.
 */
package com.velvonor.module.app_analyzer.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.braronor.launcher.R;

import app.scan.ScanResult;
import util.io.FileUtils;

/** The first row of the analyzer list: how many apps were analysed, and their APK size. */
class HeaderViewHolder extends RecyclerView.ViewHolder {
    private final TextView appsView;
    private final TextView sizeView;

    /**
     * Private, so holders come only from create, which inflates with attachToRoot false as
     * RecyclerView requires.
     */
    private HeaderViewHolder(View view) {
        super(view);
        appsView = view.findViewById(R.id.header_apps);
        sizeView = view.findViewById(R.id.header_size);
    }

    static HeaderViewHolder create(LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(R.layout.analyzer_header, parent, false));
    }

    void bind(EntryList list) {
        ScanResult result = list.data;
        // The three counts go into the format string in this order: scanned, user, system.
        appsView.setText(itemView.getContext().getString(R.string.analyzer_header_apps,
                result.scannedCount, result.userAppCount, result.systemAppCount));
        // FileUtils.formatSize turns the total size into text before it goes into the string.
        sizeView.setText(itemView.getContext().getString(R.string.analyzer_header_size,
                FileUtils.formatSize(result.totalSize)));
    }
}
