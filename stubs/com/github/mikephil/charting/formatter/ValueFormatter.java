// Stand-in for MPAndroidChart (not served): the text of a slice's value.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.data.PieEntry;

import java.util.Locale;

public class ValueFormatter {
    /** The value as text: whole numbers without decimals, others with one. */
    public String getPieLabel(float value, PieEntry entry) {
        // The library's default formatter gives String.valueOf instead, such as 5.0 for 5.
        if (value == Math.rint(value)) {
            return String.valueOf((long) value);
        }
        return String.format(Locale.getDefault(), "%.1f", value);
    }
}
