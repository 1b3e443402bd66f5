package com.android.launcher3.graphics;

import android.graphics.Bitmap;

import com.android.launcher3.ItemInfoWithIcon;

/** An icon bitmap and its colour, as handed to the items that show it. */
public class BitmapInfo {
    public Bitmap icon;
    public int color;

    public static BitmapInfo fromBitmap(Bitmap bitmap) {
        BitmapInfo info = new BitmapInfo();
        info.icon = bitmap;
        return info;
    }

    public void applyTo(ItemInfoWithIcon info) {
        info.iconBitmap = icon;
        info.iconColor = color;
    }

    public void applyTo(BitmapInfo info) {
        info.icon = icon;
        info.color = color;
    }
}
