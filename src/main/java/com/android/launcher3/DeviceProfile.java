/*
 * Computes pixel sizes once, at construction, from the display metrics, the grid in
 * InvariantDeviceProfile and the drawer scales in AppPrefs. The fields are final, so changed
 * scales need a new profile. The drawer cell height adds the icon, padding and the measured text
 * line. The dock bar height uses the unscaled icon plus padding.
 */
package com.android.launcher3;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import prefs.AppPrefs;

/** Sizes in pixels for this screen, from the grid and the icon and text scales in the settings. */
public class DeviceProfile {
    public final InvariantDeviceProfile inv;

    public final int widthPx;
    public final int heightPx;

    public final int iconDrawablePaddingPx;

    // App drawer
    public final int allAppsIconSizePx;
    public final int allAppsIconTextSizePx;
    public final int allAppsCellHeightPx;

    // Dock: the ori* sizes are before the dock scales.
    public final int oriHotseatIconSizePx;
    public final int oriHotseatBarSizePx;
    public final int hotseatBarTopPaddingPx;
    public final int hotseatBarBottomPaddingPx;

    public DeviceProfile(Context context, InvariantDeviceProfile inv) {
        this.inv = inv;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        widthPx = dm.widthPixels;
        heightPx = dm.heightPixels;
        AppPrefs prefs = AppPrefs.getInstance();

        // 48 dp is the base icon size. At density 2 that is 96 px.
        int baseIconPx = Utilities.pxFromDp(InvariantDeviceProfile.ICON_SIZE_DP, dm);
        float baseTextPx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, dm);
        iconDrawablePaddingPx = Utilities.pxFromDp(6, dm);

        // Drawer: icon scale drawerIconScale, text scale drawerTextScale.
        allAppsIconSizePx = Math.round(baseIconPx * prefs.drawerIconScale);
        allAppsIconTextSizePx = Math.round(baseTextPx * prefs.drawerTextScale);
        Paint paint = new Paint();
        paint.setTextSize(allAppsIconTextSizePx);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Top-to-bottom font height, rounded up so a fractional line height is not cut.
        int textHeight = (int) Math.ceil(fm.bottom - fm.top);
        // Example at density 2 with both scales 1: 96 + 12 + text height + 32 px of top and bottom
        // margin.
        allAppsCellHeightPx = allAppsIconSizePx + iconDrawablePaddingPx + textHeight
                + 2 * Utilities.pxFromDp(8, dm);

        oriHotseatIconSizePx = baseIconPx;
        hotseatBarTopPaddingPx = Utilities.pxFromDp(8, dm);
        hotseatBarBottomPaddingPx = Utilities.pxFromDp(8, dm);
        // Example at density 2: 96 + 16 + 16 + 32 = 160 px.
        oriHotseatBarSizePx = oriHotseatIconSizePx + hotseatBarTopPaddingPx + hotseatBarBottomPaddingPx
                + Utilities.pxFromDp(16, dm);
    }

    /**
     * The dock's padding: a side margin of half a home column's spare width, the bar's top and
     * bottom padding. The only caller (the dock preview) asks without the system-bar insets.
     */
    public Rect getHotseatLayoutPadding(boolean includeInsets) {
        // Integer division over the live home column count. Example: 1080 px over 4 columns is
        // 270, and with a 144 px icon the side is 63. Math.max keeps the side at 0 when the icon
        // is wider than a column.
        int cellWidth = widthPx / inv.numColumns;
        int side = Math.max(0, (cellWidth - oriHotseatIconSizePx) / 2);
        return new Rect(side, hotseatBarTopPaddingPx, side, hotseatBarBottomPaddingPx);
    }
}
