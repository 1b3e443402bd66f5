// Stand-in for MPAndroidChart (not served): a point; members under the shortened names the app's renderer calls.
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

    /** A copy of the point (getInstance). */
    public static MPPointF d(MPPointF point) {
        return new MPPointF(point.c, point.d);
    }

    /** Gives the point back (recycleInstance): nothing is pooled here. */
    public static void f(MPPointF point) {
    }
}
