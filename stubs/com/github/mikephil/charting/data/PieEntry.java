// Stand-in for MPAndroidChart (not served): one slice's value and label; getters under the shortened names the app's renderer calls.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    /** The value (getY). */
    public float e() {
        return value;
    }

    /** The label (getLabel). */
    public String h() {
        return label;
    }

    /** The slice's icon (getIcon): none. */
    public Drawable d() {
        return null;
    }
}
