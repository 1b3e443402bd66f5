/*
 * Draws a dock preview: a filled bar along the bottom in the configured colour, with one dot per
 * dock column. updateAppearance reads padding, the shadow preference and the colour into fields,
 * and onDraw lays out the bar and dots from those fields and current preferences. scheduleRefresh
 * posts a re-read and redraw to the view's queue. Height is fixed at 1.8 times the unscaled dock
 * bar size.
 */
package com.braronor.launcher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.launcher3.DeviceProfile;
import com.android.launcher3.LauncherAppState;
import com.android.launcher3.Utilities;

import prefs.AppPrefs;
import com.braronor.launcher.R;

import java.util.Arrays;

public class GridPreviewView extends View {
    private Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Rect padding = new Rect();
    private Path clipPath = new Path();
    private float[] cornerRadii = new float[8];
    private boolean useCompactPadding;
    private Runnable refreshTask;
    private DeviceProfile deviceProfile;
    private AppPrefs settings;

    public GridPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        deviceProfile = LauncherAppState.getInstance(getContext())
                .getInvariantDeviceProfile()
                .getDeviceProfile(getContext());
        settings = AppPrefs.getInstance();

        dotPaint.setStyle(Paint.Style.FILL);
        updateAppearance();
        refreshTask = () -> refresh();
    }

    private void applyMinPadding(Rect padding) {
        int minPadding = Utilities.pxFromDp(8f, getResources().getDisplayMetrics());

        // If either side of a pair is zero, both sides of that pair get 8 dp; e.g. left 0 and
        // right 12 become 8 and 8.
        if (padding.left == 0 || padding.right == 0) {
            padding.left = padding.right = minPadding;
        }
        if (padding.top == 0 || padding.bottom == 0) {
            padding.top = padding.bottom = minPadding;
        }
    }

    private void refresh() {
        updateAppearance();
        invalidate();
    }

    private void updateAppearance() {
        padding.set(deviceProfile.getHotseatLayoutPadding(false));
        useCompactPadding = AppPrefs.getInstance().iconShadowEnabled;
        if (useCompactPadding) {
            // In compact mode the bottom padding copies the top, and then the 8 dp minimum is
            // applied.
            padding.bottom = padding.top;
            applyMinPadding(padding);
        } else {
            padding.bottom = getResources().getDimensionPixelSize(R.dimen.hotseat_bottom_padding);
        }

        backgroundPaint.setColor(settings.monitorColor);

        // The colour is split into ARGB bytes; e.g. 0xE6F0F0F0 gives a = 230 and r, g, b = 240, so
        // the dots are dark grey.
        int a = (settings.monitorColor >> 24) & 0xFF;
        int r = (settings.monitorColor >> 16) & 0xFF;
        int g = (settings.monitorColor >> 8) & 0xFF;
        int b = settings.monitorColor & 0xFF;
        // Dark dots on a light, mostly opaque background; light dots otherwise.
        if (r > 200 && g > 200 && b > 200 && a > 150) {
            dotPaint.setColor(0xFF3F3F3F);
        } else {
            dotPaint.setColor(0xFFFAFAFA);
        }
    }

    public void scheduleRefresh() {
        post(refreshTask);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int columnCount = deviceProfile.inv.numHotseatIcons;
        // With columnCount equal to numHotseatIcons, this ratio is 1 for any non-zero count.
        float hotseatItemRatio = deviceProfile.inv.numHotseatIcons * 1f / columnCount * 1f;
        // Bar height scales with the icon-scale preference; e.g. 100 px at 1.2 gives 120 px.
        int hotseatBarSize = (int) (deviceProfile.oriHotseatBarSizePx * settings.iconScale);
        // Here bottom is the bar's upper y and top its lower y, which is the order addRoundRect
        // takes them in.
        int bottom = getHeight() - hotseatBarSize;
        int top = getHeight();
        int left = 0;
        int right = getWidth();
        if (useCompactPadding) {
            // Compact mode lifts the bar off the bottom edge by the top padding and insets it on
            // the left and right.
            bottom -= padding.top;
            top -= padding.top;
            left = padding.left;
            right -= padding.right;
            padding.bottom = padding.top;
            // All four corners are rounded by dockRadiusIos times half the bar height; e.g. 0.5 on
            // a 120 px bar gives 30 px.
            Arrays.fill(cornerRadii, AppPrefs.getInstance().dockRadiusIos * hotseatBarSize / 2f);
        } else {
            // The first four radii are the top-left and top-right corners, so only the top corners
            // round and the bottom ones stay square.
            Arrays.fill(cornerRadii, 0, 4, AppPrefs.getInstance().dockRadius * hotseatBarSize / 2f);
            Arrays.fill(cornerRadii, 4, cornerRadii.length, 0);
        }

        clipPath.reset();
        clipPath.addRoundRect(left, bottom, right, top, cornerRadii, Path.Direction.CCW);
        canvas.drawPath(clipPath, backgroundPaint);

        // Width after horizontal padding is split evenly across the columns; integer division
        // drops the remainder.
        int columnWidth = (getWidth() - padding.left - padding.right) / columnCount;

        int max = hotseatBarSize - deviceProfile.hotseatBarTopPaddingPx -
                deviceProfile.hotseatBarBottomPaddingPx;
        // Dot size is capped by the bar's inner height and by the column width less 20 px.
        int diameter = Math.min(max, columnWidth - 20);
        int iconDiameter = (int) (hotseatItemRatio * settings.titleScale *
                deviceProfile.oriHotseatIconSizePx);
        iconDiameter = Math.min(iconDiameter, diameter);

        // Leaves an equal gap on each side of a dot within its column.
        int gap = (columnWidth - iconDiameter) / 2;
        int centerY;
        if (useCompactPadding) {
            centerY = bottom + (top - bottom) / 2;
        } else {
            centerY = hotseatBarSize - padding.top - padding.bottom;
            // Centre of the space between top and bottom padding, measured from the bar's upper
            // edge.
            centerY = getHeight() - hotseatBarSize + padding.top + centerY / 2;
        }
        int radius = iconDiameter / 2;
        for (int i = 0; i < columnCount; ++i) {
            // Column i's centre is the left padding plus i columns of two gaps and a dot, then one
            // gap and a radius; e.g. gap 10, dot 40 and i = 1 give padding.left + 90.
            int cx = padding.left + (gap * (i * 2 + 1) + iconDiameter * i) + radius;
            canvas.drawCircle(cx, centerY, radius, dotPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Width follows the parent's spec, but height ignores it.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), (int) (deviceProfile.oriHotseatBarSizePx * 1.8));
    }
}
