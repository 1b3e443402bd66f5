// Stand-in for MPAndroidChart (not served): one slice's value and label.
package com.github.mikephil.charting.data;

import android.graphics.drawable.Drawable;

public class PieEntry {
    private final float value;
    private final String label;

    public PieEntry(float value, String label) {
        this.value = value;
        this.label = label;
    }

    /** The value. */
    public float getY() {
        return value;
    }

    public String getLabel() {
        return label;
    }

    /** The slice's icon: none. */
    public Drawable getIcon() {
        return null;
    }
}
