// Stand-in for MPAndroidChart (not served): the data of a pie chart, one data set; the entry count under the shortened name the app's renderer calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;
import java.util.List;

public class PieData {
    private final IPieDataSet dataSet;

    public PieData(IPieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public List<IPieDataSet> getDataSets() {
        return Collections.singletonList(dataSet);
    }

    /** The sum of the values. */
    public float getYValueSum() {
        float sum = 0f;
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            sum += dataSet.getEntryForIndex(i).getY();
        }
        return sum;
    }

    /** getEntryCount */
    public int g() {
        return dataSet.getEntryCount();
    }
}
