// Stand-in for MPAndroidChart (not served): a pie's entries and how they are drawn (values and labels inside the slices).
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.List;

public class PieDataSet implements IPieDataSet {
    public enum ValuePosition {
        INSIDE_SLICE,
        OUTSIDE_SLICE
    }

    private final List<PieEntry> entries;
    private int[] colors = {0xFF90CAF9};
    private final ValueFormatter formatter = new ValueFormatter();

    /**
     * The label is dropped here; the library's data set keeps it.
     */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = new ArrayList<>(entries);
    }

    /** The slice colours, used in turn. */
    public void setColors(int... colors) {
        this.colors = colors;
    }

    @Override
    public boolean isDrawValuesEnabled() {
        return true;
    }

    @Override
    public ValuePosition getXValuePosition() {
        // Fixed in this stub; the library defaults to inside as well but can be set to outside.
        return ValuePosition.INSIDE_SLICE;
    }

    @Override
    public ValuePosition getYValuePosition() {
        return ValuePosition.INSIDE_SLICE;
    }

    @Override
    public ValueFormatter getValueFormatter() {
        return formatter;
    }

    @Override
    public int getEntryCount() {
        return entries.size();
    }

    @Override
    public PieEntry getEntryForIndex(int index) {
        return entries.get(index);
    }

    @Override
    public int getColor(int index) {
        return colors[index % colors.length];
    }

    @Override
    public int getValueTextColor(int index) {
        return 0xFF000000;
    }

    @Override
    public int getValueLineColor() {
        return 0xFF000000;
    }

    @Override
    public float getValueLineWidth() {
        return 1f;
    }

    @Override
    public float getValueLinePart1Length() {
        return 0.3f;
    }

    @Override
    public float getValueLinePart2Length() {
        return 0.4f;
    }

    @Override
    public float getValueLinePart1OffsetPercentage() {
        return 75f;
    }

    @Override
    public boolean isValueLineVariableLength() {
        return true;
    }

    @Override
    public boolean isUsingSliceColorAsValueLineColor() {
        return false;
    }

    @Override
    public MPPointF getIconsOffset() {
        return new MPPointF(0f, 0f);
    }

    @Override
    public boolean isDrawIconsEnabled() {
        return true;
    }

    @Override
    public float getValueTextSize() {
        // Fixed at 13 here; the library's default is 17, and setValueTextSize changes it.
        return 13f;
    }

    @Override
    public float getSliceSpace() {
        return 0f;
    }
}
