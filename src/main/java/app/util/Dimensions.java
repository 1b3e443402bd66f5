/*
 * Static resource lookups that read through the context's own resources and theme.
 */
package app.util;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Resource lookups: dimensions and theme colours.
 */
public abstract class Dimensions {

    public static int getPixelSize(Context context, int dimenRes) {
        // Rounded to whole pixels; a non-zero size never comes out below 1 pixel.
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    /** The colour the context's theme sets for attr, or 0 when it sets none. */
    public static int getThemeColor(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        int color = ta.getColor(0, 0);
        // Recycled after reading so the TypedArray returns to the pool; the colour has already
        // been copied out.
        ta.recycle();
        return color;
    }
}
