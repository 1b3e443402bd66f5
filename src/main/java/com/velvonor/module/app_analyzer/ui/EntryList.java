/*
 * Turns a ScanResult into the row list: the first ListItem is built with 0, then one ListItem per
 * group in index order, so items holds getGroupCount() plus one entries.
 */
package com.velvonor.module.app_analyzer.ui;

import android.content.Context;

import app.scan.ScanResult;

import java.util.ArrayList;
import java.util.List;

class EntryList {
    final ScanResult data;
    final List<ListItem> items = new ArrayList<>();

    EntryList(Context context, ScanResult data) {
        this.data = data;
        items.add(new ListItem(context, 0));
        for (int i = 0; i < this.data.getGroupCount(); i++) {
            items.add(new ListItem(context, this.data.getGroupAt(i)));
        }
    }
}
