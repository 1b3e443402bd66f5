/*
 * Adds the bitmap drawn for an item and a flag saying whether it is only a placeholder.
 */
package com.android.launcher3;

import android.graphics.Bitmap;

/** An item with an icon of its own. */
public abstract class ItemInfoWithIcon extends ItemInfo {
    public Bitmap iconBitmap;
    /** True while the icon is a quick placeholder that IconCache.updateIconInBackground replaces. */
    public boolean usingLowResIcon;
}
