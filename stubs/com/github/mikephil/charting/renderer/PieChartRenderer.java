// Stand-in for MPAndroidChart (not served): draws a pie chart's slices; the animator under the shortened name the app's renderer (its subclass) uses.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class PieChartRenderer {
    protected PieChart mChart;
    /** The animator (mAnimator). */
    protected ChartAnimator b;
    /** The paint of the values. */
    protected Paint mValuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The paint of the lines to outside values. */
    protected Paint mValueLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * The view port handler is dropped in this stub; the library's renderer keeps it.
     */
    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        mChart = chart;
        b = animator;
        mValuePaint.setTextAlign(Paint.Align.CENTER);
        mValueLinePaint.setStyle(Paint.Style.STROKE);
        entryLabelsPaint.setColor(0xFFFFFFFF);
        entryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelsPaint.setTextSize(Utils.convertDpToPixel(13f));
        slicePaint.setStyle(Paint.Style.STROKE);
    }

    /** The slices: a ring around the hole, or a full pie without one. */
    public void drawData(Canvas canvas) {
        // Draws each slice as a stroked arc and ignores slice space, rounded slices and
        // highlights, unlike the library, which fills a path per slice.
        IPieDataSet set = mChart.getData().getDataSets().get(0);
        MPPointF center = mChart.getCenterCircleBox();
        float radius = mChart.getRadius();
        float inner = mChart.isDrawHoleEnabled() ? radius * mChart.getHoleRadius() / 100f : 0f;
        float middle = (radius + inner) / 2f;
        RectF oval = new RectF(center.c - middle, center.d - middle, center.c + middle, center.d + middle);
        slicePaint.setStrokeWidth(radius - inner);
        float[] drawAngles = mChart.getDrawAngles();
        float start = mChart.getRotationAngle();
        for (int i = 0; i < drawAngles.length; i++) {
            slicePaint.setColor(set.getColor(i));
            canvas.drawArc(oval, start, drawAngles[i] * b.b(), false, slicePaint);
            start += drawAngles[i] * b.a();
        }
    }

    /** Draws the values and entry labels; the app's renderer does it. */
    public void drawValues(Canvas canvas) {
    }

    /** Sets the value paint's text size from the data set. */
    protected void applyValueTextStyle(IPieDataSet set) {
        mValuePaint.setTextSize(Utils.convertDpToPixel(set.getValueTextSize()));
    }

    /** The gap between slices, in pixels. */
    protected float getSliceSpace(IPieDataSet set) {
        return Utils.convertDpToPixel(set.getSliceSpace());
    }

    public void drawValue(Canvas canvas, String text, float x, float y, int color) {
        mValuePaint.setColor(color);
        canvas.drawText(text, x, y, mValuePaint);
    }

    protected void drawEntryLabel(Canvas canvas, String label, float x, float y) {
        canvas.drawText(label, x, y, entryLabelsPaint);
    }

    /** The paint of the entry labels. */
    public Paint getPaintEntryLabels() {
        return entryLabelsPaint;
    }
}
