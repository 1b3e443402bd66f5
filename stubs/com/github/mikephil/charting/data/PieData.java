// Stand-in for MPAndroidChart (not served): the data of a pie chart, one data set; getters under the shortened names the app's renderer calls.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.Collections;
import java.util.List;

public class PieData {
    private final IPieDataSet dataSet;

    public PieData(IPieDataSet dataSet) {
        this.dataSet = dataSet;
    }

    /** getDataSets */
    public List<IPieDataSet> f() {
        return Collections.singletonList(dataSet);
    }

    /** getYValueSum: the sum of the values. */
    public float q() {
        float sum = 0f;
        for (int i = 0; i < dataSet.G(); i++) {
            sum += dataSet.l(i).e();
        }
        return sum;
    }

    /** getEntryCount */
    public int g() {
        return dataSet.G();
    }
}
