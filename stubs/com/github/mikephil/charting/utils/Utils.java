// Stand-in for MPAndroidChart (not served): drawing helpers under the shortened names the app's renderer calls.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public final class Utils {
    private Utils() {
    }

    /** Density-independent pixels to pixels (convertDpToPixel). */
    public static float e(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    /** The height of the text in the paint (calcTextHeight). */
    public static int a(Paint paint, String text) {
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        return bounds.height();
    }

    /** Draws the drawable centred on x, y at the given size (drawImage). */
    public static void f(Canvas canvas, Drawable drawable, int x, int y, int width, int height) {
        drawable.setBounds(x - width / 2, y - height / 2, x + width / 2, y + height / 2);
        drawable.draw(canvas);
    }
}
