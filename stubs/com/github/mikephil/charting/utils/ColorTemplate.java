// Stand-in for MPAndroidChart (not served): the colour constant the app's renderer reads.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    /** A colour that stands for none: such a value line is not drawn. */
    public static final int COLOR_NONE = 0x00112233;
}
