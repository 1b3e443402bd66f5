// Stand-in for MPAndroidChart (not served): a pie (ring) chart view; the renderer draws its slices, values and labels.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.renderer.PieChartRenderer;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChart extends View {
    private final ChartAnimator animator = new ChartAnimator();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private PieChartRenderer renderer = new PieChartRenderer(this, animator, viewPortHandler);
    private PieData data;
    private float[] drawAngles = new float[0];
    private float[] absoluteAngles = new float[0];

    public PieChart(Context context) {
        super(context);
    }

    /** The data to draw; each slice's angle follows its share of the sum. */
    public void setData(PieData data) {
        this.data = data;
        IPieDataSet set = data.getDataSets().get(0);
        float sum = data.getYValueSum();
        drawAngles = new float[set.getEntryCount()];
        absoluteAngles = new float[set.getEntryCount()];
        float total = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            drawAngles[i] = sum == 0f ? 0f : set.getEntryForIndex(i).getY() / sum * 360f;
            total += drawAngles[i];
            absoluteAngles[i] = total;
        }
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public void setRenderer(PieChartRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null) {
            return;
        }
        // Only slices and values are drawn here; the library's chart also draws extras such as the
        // hole's fill, the centre text and highlights.
        renderer.drawData(canvas);
        renderer.drawValues(canvas);
    }

    public ChartAnimator getAnimator() {
        return animator;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    /** The centre of the pie, inside the padding. */
    public MPPointF getCenterCircleBox() {
        return new MPPointF(getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f,
                getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f);
    }

    public float getRadius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    /** Where the first slice starts, in degrees: at the top. */
    public float getRotationAngle() {
        // Fixed in this stub; the library also starts at 270 but lets it be set and turned by
        // touch.
        return 270f;
    }

    /** Each slice's angle, in degrees. */
    public float[] getDrawAngles() {
        return drawAngles;
    }

    /** The end angle of each slice, counted from the first. */
    public float[] getAbsoluteAngles() {
        return absoluteAngles;
    }

    /** The hole, in percent of the radius. */
    public float getHoleRadius() {
        // Fixed here; the library's default is the same, but its setHoleRadius changes it.
        return 50f;
    }

    public boolean isDrawEntryLabelsEnabled() {
        return true;
    }

    public boolean isDrawHoleEnabled() {
        return true;
    }

    public boolean isDrawRoundedSlicesEnabled() {
        return false;
    }

    public boolean isDrawSlicesUnderHoleEnabled() {
        return false;
    }

    public boolean isUsePercentValuesEnabled() {
        return false;
    }
}
