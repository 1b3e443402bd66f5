// Stand-in for MPAndroidChart (not served): what a renderer reads of a pie's data set.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public interface IPieDataSet {
    boolean isDrawValuesEnabled();

    /** Where the entry labels go. */
    PieDataSet.ValuePosition getXValuePosition();

    /** Where the values go. */
    PieDataSet.ValuePosition getYValuePosition();

    ValueFormatter getValueFormatter();

    int getEntryCount();

    PieEntry getEntryForIndex(int index);

    /** The colour of the slice at the index. */
    int getColor(int index);

    int getValueTextColor(int index);

    int getValueLineColor();

    /** In dp. */
    float getValueLineWidth();

    float getValueLinePart1Length();

    float getValueLinePart2Length();

    float getValueLinePart1OffsetPercentage();

    boolean isValueLineVariableLength();

    boolean isUsingSliceColorAsValueLineColor();

    /** In dp. */
    MPPointF getIconsOffset();

    boolean isDrawIconsEnabled();

    /** The size of the value text, in dp. */
    float getValueTextSize();

    /** The gap between slices, in dp. */
    float getSliceSpace();
}
