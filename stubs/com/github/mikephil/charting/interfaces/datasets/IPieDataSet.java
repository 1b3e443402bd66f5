// Stand-in for MPAndroidChart (not served): what a renderer reads of a pie's data set, under the shortened names the app's renderer calls.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.MPPointF;

public interface IPieDataSet {
    /** isDrawValuesEnabled */
    boolean E();

    /** getXValuePosition: where the entry labels go. */
    PieDataSet.ValuePosition r();

    /** getYValuePosition: where the values go. */
    PieDataSet.ValuePosition v();

    /** getValueFormatter */
    ValueFormatter i();

    /** getEntryCount */
    int G();

    /** getEntryForIndex */
    PieEntry l(int index);

    /** getColor: the colour of the slice at the index. */
    int o(int index);

    /** getValueTextColor */
    int u(int index);

    /** getValueLineColor */
    int m();

    /** getValueLineWidth, in dp */
    float p();

    /** getValueLinePart1Length */
    float q();

    /** getValueLinePart2Length */
    float y();

    /** getValueLinePart1OffsetPercentage */
    float D();

    /** isValueLineVariableLength */
    boolean w();

    /** isUsingSliceColorAsValueLineColor */
    boolean z();

    /** getIconsOffset, in dp */
    MPPointF H();

    /** isDrawIconsEnabled */
    boolean e();

    /** The size of the value text, in dp. */
    float getValueTextSize();

    /** The gap between slices, in dp. */
    float getSliceSpace();
}
