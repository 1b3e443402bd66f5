package com.velvonor.module.app_analyzer.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.charts.PieChart;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IPieDataSet;

import java.util.List;

import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

/**
 * Draws pie values and entry labels, with value lines for outside positions.
 */
class PieChartRenderer extends com.github.mikephil.charting.renderer.PieChartRenderer {
    public PieChartRenderer(PieChart pieChart) {
        super(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
    }

    @Override
    public void e(Canvas canvas) {
        PieChart pieChart = this.g;
        MPPointF centerCircleBox = pieChart.getCenterCircleBox();
        float radius = pieChart.getRadius();
        float rotationAngle = pieChart.getRotationAngle();
        float[] drawAngles = pieChart.getDrawAngles();
        float[] absoluteAngles = pieChart.getAbsoluteAngles();
        float phaseX = this.b.a();
        float phaseY = this.b.b();
        
        // Calculate hole radius width/percentage
        float innerRadius = pieChart.getHoleRadius() * radius / 100.f;
        // Half the ring width. Radius 100 with hole 50 gives innerRadius 50 and height 25.
        float height = (radius - innerRadius) / 2.f;
        float holeRadiusPercent = pieChart.getHoleRadius() / 100.f;
        
        // Custom offset logic to align labels
        float labelRadiusOffset = radius / 10.f * 3.6f;

        if (pieChart.B()) {
            // Centers labels in the ring: radius 100 with hole 50% gives offset 25 and labelRadius
            // 75.
            labelRadiusOffset = (radius - (radius * holeRadiusPercent)) / 2.0f;
            if (!pieChart.D() && pieChart.C()) {
                // Turns the arc length height into degrees on the outer circle. Height 25 at
                // radius 100 adds about 14.3 degrees.
                rotationAngle += (360.f * height) / (radius * 6.283185307179586);
            }
        }

        float labelRadius = radius - labelRadiusOffset;
        PieData data = (PieData) pieChart.getData();
        List dataSets = data.f();
        float yValueSum = data.q();
        boolean drawEntryLabels = pieChart.A();
        // Paired with restore at the end of the method, so no early return may sit between them.
        canvas.save();
        float labelOffset = Utils.e(5.f);

        // Slice index across all data sets, used to read drawAngles and absoluteAngles.
        int i = 0;
        for (int setIndex = 0; setIndex < dataSets.size(); setIndex++) {
            IPieDataSet dataSet = (IPieDataSet) dataSets.get(setIndex);
            boolean drawValues = dataSet.E();
            if (drawValues || drawEntryLabels) {
                PieDataSet.ValuePosition xValuePosition = dataSet.r();
                PieDataSet.ValuePosition yValuePosition = dataSet.v();
                a(dataSet);

                // Row height for stacking the value and the label when both are drawn at one spot.
                float lineHeight = Utils.a(this.f, "Q") + Utils.e(4.f);
                ValueFormatter formatter = dataSet.i();
                int entryCount = dataSet.G();
                j.setColor(dataSet.m());
                j.setStrokeWidth(Utils.e(dataSet.p()));
                float sliceSpace = p(dataSet);
                
                MPPointF iconsOffset = MPPointF.d(dataSet.H());
                float offsetX = iconsOffset.c;
                iconsOffset.c = Utils.e(offsetX);
                float offsetY = iconsOffset.d;
                iconsOffset.d = Utils.e(offsetY);

                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                    PieEntry entry = (PieEntry) dataSet.l(entryIndex);
                    // Middle of the slice in degrees: the start angle plus half the slice, less
                    // half of sliceSpace converted to degrees at labelRadius. 0.017453292 is
                    // pi/180.
                    float angle = rotationAngle + (((i == 0 ? 0.f : absoluteAngles[i - 1] * phaseX) + ((drawAngles[i] - (sliceSpace / (labelRadius * 0.017453292f) / 2.f)) / 2.f)) * phaseY);
                    // Percent mode: an entry of 30 in a sum of 120 becomes 25.
                    float value = pieChart.E() ? (entry.e() / yValueSum) * 100.f : entry.e();

                    // Slices below 1 are skipped when the set has more than six entries
                    if (!(value < 1.0f && entryCount > 6)) {
                        String formattedValue = formatter.b(value, entry);
                        String entryLabel = entry.h() == null ? null : entry.h() + " " + formattedValue;
                        
                        float sliceCos = (float) Math.cos(angle * 0.017453292f);
                        float sliceSin = (float) Math.sin(angle * 0.017453292f);

                        boolean drawXOutside = drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                        boolean drawYOutside = drawValues && yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                        boolean drawXInside = drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
                        boolean drawYInside = drawValues && yValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;

                        if (drawXOutside || drawYOutside) {
                            float valueLinePart1Length = dataSet.q();
                            float valueLinePart2Length = dataSet.y();
                            float lineOffsetPercent = dataSet.D() / 100.0f;

                            float lineStartRadius;
                            if (pieChart.B()) {
                                float holeRadiusPx = radius * holeRadiusPercent;
                                lineStartRadius = ((radius - holeRadiusPx) * lineOffsetPercent) + holeRadiusPx;
                            } else {
                                lineStartRadius = radius * lineOffsetPercent;
                            }

                            // When w() holds, the second segment scales with |sin|. It is full
                            // length at 90 and 270 degrees and zero at 0 and 180.
                            float line2Length = dataSet.w() ? (labelRadius * valueLinePart2Length) * ((float) Math.abs(Math.sin(angle * 0.017453292f))) : labelRadius * valueLinePart2Length;
                            float startX = (sliceCos * lineStartRadius) + centerCircleBox.c;
                            float startY = (lineStartRadius * sliceSin) + centerCircleBox.d;
                            float part1Radius = labelRadius * (valueLinePart1Length + 1.0f);
                            float bendX = (sliceCos * part1Radius) + centerCircleBox.c;
                            float bendY = (part1Radius * sliceSin) + centerCircleBox.d;
                            
                            float endX;
                            float labelX;
                            // From 90 to 270 degrees the slice points left on screen, so the line
                            // runs left and the text is right-aligned to end at it.
                            if (angle % 360.0d >= 90.0d && angle % 360.0d <= 270.0d) {
                                endX = bendX - line2Length;
                                this.f.setTextAlign(Paint.Align.RIGHT);
                                if (drawXOutside) m().setTextAlign(Paint.Align.RIGHT);
                                labelX = endX - labelOffset;
                            } else {
                                endX = bendX + line2Length;
                                this.f.setTextAlign(Paint.Align.LEFT);
                                if (drawXOutside) m().setTextAlign(Paint.Align.LEFT);
                                labelX = endX + labelOffset;
                            }

                            // 1122867 marks a value line without color
                            if (dataSet.m() != 1122867) {
                                if (dataSet.z()) {
                                    // The per-entry color replaces the set color only when z()
                                    // holds. Otherwise the color set before the loop stays.
                                    j.setColor(dataSet.o(entryIndex));
                                }
                                canvas.drawLine(startX, startY, bendX, bendY, j);
                                canvas.drawLine(bendX, bendY, endX, bendY, j);
                            }

                            if (drawXOutside && drawYOutside) {
                                // The value sits at the line end and the entry label one row below
                                // it.
                                k(canvas, formattedValue, labelX, bendY, dataSet.u(entryIndex));
                                // Labels are drawn only for entryIndex below data.g(); values have
                                // no such limit.
                                if (entryIndex < data.g() && entryLabel != null) {
                                    i(canvas, entryLabel, labelX, bendY + lineHeight);
                                }
                            } else if (drawXOutside) {
                                if (entryIndex < data.g() && entryLabel != null) {
                                    i(canvas, entryLabel, labelX, bendY + (lineHeight / 2.0f));
                                }
                            } else if (drawYOutside) {
                                k(canvas, formattedValue, labelX, (lineHeight / 2.0f) + bendY, dataSet.u(entryIndex));
                            }
                        }

                        if (drawXInside || drawYInside) {
                            float insideOffsetX = labelRadius * sliceCos;
                            float insideX = centerCircleBox.c + insideOffsetX;
                            float insideOffsetY = labelRadius * sliceSin;
                            float insideY = centerCircleBox.d + insideOffsetY;
                            this.f.setTextAlign(Paint.Align.CENTER);

                            if (drawXInside && drawYInside) {
                                k(canvas, formattedValue, insideX, insideY, dataSet.u(entryIndex));
                                if (entryIndex < data.g() && entryLabel != null) {
                                    i(canvas, entryLabel, insideX, insideY + lineHeight);
                                }
                            } else if (drawXInside) {
                                if (entryIndex < data.g() && entryLabel != null) {
                                    i(canvas, entryLabel, insideX, insideY + (lineHeight / 2.0f));
                                }
                            } else if (drawYInside) {
                                k(canvas, formattedValue, insideX, insideY + (lineHeight / 2.0f), dataSet.u(entryIndex));
                            }
                        }

                        if (entry.d() != null && dataSet.e()) {
                            Drawable icon = entry.d();
                            float iconOffset = iconsOffset.d;
                            int iconY = (int) (((iconOffset + labelRadius) * sliceSin) + centerCircleBox.d + iconsOffset.c);
                            float iconX = ((labelRadius + iconOffset) * sliceCos) + centerCircleBox.c;
                            Utils.f(canvas, icon, (int) iconX, iconY, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                        // i advances for drawn and skipped entries alike, so angles stay matched
                        // to entries.
                        i++;
                    } else {
                        i++;
                    }
                }
                MPPointF.f(iconsOffset);
            }
        }
        MPPointF.f(centerCircleBox);
        canvas.restore();
    }
}
