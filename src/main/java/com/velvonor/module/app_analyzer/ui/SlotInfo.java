/*
 * Plain data for one slot row: an icon and three texts that SlotView.bind shows.
 */
package com.velvonor.module.app_analyzer.ui;

import android.graphics.drawable.Drawable;

class SlotInfo {
    Drawable icon;
    String title;
    String subtitle;
    String note;
}
