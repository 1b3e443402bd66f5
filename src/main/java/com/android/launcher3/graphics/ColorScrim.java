/*
 * setProgress works out the current colour with its alpha scaled by the progress, registers the
 * scrim with the view's parent DragLayer and asks that layer to redraw. The layer then calls draw
 * just before drawing the view. Nothing shows until the progress is above 0 and the view sits
 * directly in a DragLayer.
 */
package com.android.launcher3.graphics;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;

import com.android.launcher3.dragndrop.DragLayer;
import com.android.launcher3.uioverrides.WallpaperColorInfo;

/**
 * A colour laid over the launcher behind a view (a sheet). The drag layer draws it just below
 * that view, more opaque as the progress goes to 1.
 */
public class ColorScrim {
    private final View mView;
    private final int mColor;
    private float mProgress;
    private int mCurrentColor;

    public ColorScrim(View view, int color) {
        mView = view;
        mColor = color;
    }

    /** Darker over a light wallpaper, lighter black over a dark one. */
    public static ColorScrim createExtractedColorScrim(View view) {
        boolean darkWallpaper = WallpaperColorInfo.getInstance(view.getContext()).isDark();
        return new ColorScrim(view, darkWallpaper ? 0x99000000 : 0xB3000000);
    }

    public void setProgress(float progress) {
        // An unchanged progress skips both the recompute and the redraw. Because mProgress starts
        // at 0, calling setProgress(0) on a new scrim does nothing.
        if (mProgress == progress) {
            return;
        }
        mProgress = progress;
        // Only the alpha is scaled and the RGB is kept. For example, a colour with alpha 200 at
        // progress 0.5 gets alpha 100.
        int alpha = Math.round(Color.alpha(mColor) * progress);
        mCurrentColor = (alpha << 24) | (mColor & 0xFFFFFF);
        ViewParent parent = mView.getParent();
        // If the view is not yet a child of a DragLayer, only the colour is updated. The next
        // setProgress with a different value tries to register again.
        if (parent instanceof DragLayer) {
            ((DragLayer) parent).setScrim(this);
            ((DragLayer) parent).invalidate();
        }
    }

    public View getView() {
        return mView;
    }

    public void draw(Canvas canvas) {
        if (mProgress > 0) {
            canvas.drawColor(mCurrentColor);
        }
    }
}
