// Stand-in for MPAndroidChart (not served): a point; its coordinates under the shortened names the app's renderer reads.
package com.github.mikephil.charting.utils;

public class MPPointF {
    /** x */
    public float c;
    /** y */
    public float d;

    public MPPointF(float x, float y) {
        c = x;
        d = y;
    }

    /** A copy of the point. */
    public static MPPointF getInstance(MPPointF point) {
        return new MPPointF(point.c, point.d);
    }

    /** Gives the point back: nothing is pooled here. */
    public static void recycleInstance(MPPointF point) {
    }
}
