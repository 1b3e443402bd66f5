// Stand-in for MPAndroidChart (not served): draws a pie chart's slices; members under the shortened names the app's renderer (its subclass) uses.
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
    /** The chart (mChart). */
    protected PieChart g;
    /** The animator (mAnimator). */
    protected ChartAnimator b;
    /** The paint of the values (mValuePaint). */
    protected Paint f = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The paint of the lines to outside values (mValueLinePaint). */
    protected Paint j = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint entryLabelsPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartRenderer(PieChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        g = chart;
        b = animator;
        f.setTextAlign(Paint.Align.CENTER);
        j.setStyle(Paint.Style.STROKE);
        entryLabelsPaint.setColor(0xFFFFFFFF);
        entryLabelsPaint.setTextAlign(Paint.Align.CENTER);
        entryLabelsPaint.setTextSize(Utils.e(13f));
        slicePaint.setStyle(Paint.Style.STROKE);
    }

    /** The slices: a ring around the hole, or a full pie without one. */
    public void drawData(Canvas canvas) {
        IPieDataSet set = g.getData().f().get(0);
        MPPointF center = g.getCenterCircleBox();
        float radius = g.getRadius();
        float inner = g.B() ? radius * g.getHoleRadius() / 100f : 0f;
        float middle = (radius + inner) / 2f;
        RectF oval = new RectF(center.c - middle, center.d - middle, center.c + middle, center.d + middle);
        slicePaint.setStrokeWidth(radius - inner);
        float[] drawAngles = g.getDrawAngles();
        float start = g.getRotationAngle();
        for (int i = 0; i < drawAngles.length; i++) {
            slicePaint.setColor(set.o(i));
            canvas.drawArc(oval, start, drawAngles[i] * b.b(), false, slicePaint);
            start += drawAngles[i] * b.a();
        }
    }

    /** Draws the values and entry labels (drawValues); the app's renderer does it. */
    public void e(Canvas canvas) {
    }

    /** Sets the value paint's text size from the data set (applyValueTextStyle). */
    protected void a(IPieDataSet set) {
        f.setTextSize(Utils.e(set.getValueTextSize()));
    }

    /** The gap between slices, in pixels (getSliceSpace). */
    protected float p(IPieDataSet set) {
        return Utils.e(set.getSliceSpace());
    }

    /** drawValue */
    protected void k(Canvas canvas, String text, float x, float y, int color) {
        f.setColor(color);
        canvas.drawText(text, x, y, f);
    }

    /** drawEntryLabel */
    protected void i(Canvas canvas, String label, float x, float y) {
        canvas.drawText(label, x, y, entryLabelsPaint);
    }

    /** The paint of the entry labels (getPaintEntryLabels). */
    public Paint m() {
        return entryLabelsPaint;
    }
}
