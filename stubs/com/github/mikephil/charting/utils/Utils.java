// Stand-in for MPAndroidChart (not served): drawing helpers the app's renderer calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class Utils {
    private Utils() {
    }

    /** Density-independent pixels to pixels. */
    public static float convertDpToPixel(float dp) {
        // Reads the system density, so no init is needed, unlike the library, which returns dp
        // unchanged before Utils.init.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The height of the text in the paint. */
    public static int calcTextHeight(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** Draws the drawable centred on x, y at the given size. */
    public static void drawImage(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        drawable.setBounds(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        drawable.draw(canvas);
    }
}
