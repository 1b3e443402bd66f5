/*
 * Reads values from the context's theme: colours are resolved by Dimensions.getThemeColor,
 * booleans through obtainStyledAttributes.
 */
package com.android.launcher3.util;

import android.content.Context;
import android.content.res.TypedArray;

import app.util.Dimensions;

/** Values of the context's theme. */
public class Themes {

    public static int getAttrColor(Context context, int attr) {
        return Dimensions.getThemeColor(context, attr);
    }

    public static int getColorAccent(Context context) {
        return getAttrColor(context, android.R.attr.colorAccent);
    }

    /** False when the theme does not set attr. */
    public static boolean getAttrBoolean(Context context, int attr) {
        TypedArray ta = context.obtainStyledAttributes(new int[]{attr});
        boolean value = ta.getBoolean(0, false);
        // The TypedArray goes back to its pool and must not be read after this.
        ta.recycle();
        return value;
    }
}
