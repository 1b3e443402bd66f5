// Stand-in for MPAndroidChart (not served): the chart's drawing area, handed to renderers (the pie measures its own view).
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
