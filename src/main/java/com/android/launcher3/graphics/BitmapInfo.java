/*
 * Wraps a single icon bitmap; applyTo hands over the same Bitmap object, not a copy of its pixels,
 * to an item's iconBitmap or to another BitmapInfo.
 */
package com.android.launcher3.graphics;

import android.graphics.Bitmap;

import com.android.launcher3.ItemInfoWithIcon;

/** An icon bitmap, as handed to the items that show it. */
public class BitmapInfo {
    public Bitmap icon;

    public static BitmapInfo fromBitmap(Bitmap bitmap) {
        BitmapInfo info = new BitmapInfo();
        info.icon = bitmap;
        return info;
    }

    public void applyTo(ItemInfoWithIcon info) {
        info.iconBitmap = icon;
    }

    public void applyTo(BitmapInfo info) {
        info.icon = icon;
    }
}
