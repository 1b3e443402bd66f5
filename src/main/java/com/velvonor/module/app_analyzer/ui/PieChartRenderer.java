/*
 * Overrides the chart library's pie value drawing so that each slice gets its own value text,
 * entry label, connector line and icon. drawValues reads the chart's geometry once and walks every
 * entry of each data set that has values or entry labels enabled. For each entry it finds the
 * slice's middle angle from the chart's draw and absolute angle arrays. It then draws either
 * outside the slice along a two-part line or centered inside it at the label radius.
 */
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

import com.github.mikephil.charting.utils.ColorTemplate;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.utils.Utils;

class PieChartRenderer extends com.github.mikephil.charting.renderer.PieChartRenderer {
    public PieChartRenderer(PieChart pieChart) {
        super(pieChart, pieChart.getAnimator(), pieChart.getViewPortHandler());
    }

    /**
     * The canvas is saved at the start and restored at the end, and both MPPointF instances
     * obtained here are recycled. Text alignment set on mValuePaint and on the entry label paint
     * stays set after the call.
     */
    @Override
    public void drawValues(Canvas canvas) {
        PieChart pieChart = this.mChart;
        MPPointF centerCircleBox = pieChart.getCenterCircleBox();
        float radius = pieChart.getRadius();
        float rotationAngle = pieChart.getRotationAngle();
        float[] drawAngles = pieChart.getDrawAngles();
        float[] absoluteAngles = pieChart.getAbsoluteAngles();
        // In the angle formula below, phaseX scales each slice's start angle and phaseY scales the
        // whole offset from rotationAngle. With both at 1 the angles are used unscaled.
        float phaseX = this.b.a();
        float phaseY = this.b.b();
        
        // Calculate hole radius width/percentage
        float innerRadius = pieChart.getHoleRadius() * radius / 100.f;
        // Half the ring thickness: radius 100 with hole radius 50 gives innerRadius 50 and height
        // 25.
        float height = (radius - innerRadius) / 2.f;
        float holeRadiusPercent = pieChart.getHoleRadius() / 100.f;
        
        // Custom offset logic to align labels
        float labelRadiusOffset = radius / 10.f * 3.6f;

        if (pieChart.isDrawHoleEnabled()) {
            // With a hole, the labels move to the middle of the ring: radius 100 and hole 50
            // percent give an offset of 25, so labelRadius is 75. Without a hole the offset stays
            // 36 and labelRadius is 64.
            labelRadiusOffset = (radius - (radius * holeRadiusPercent)) / 2.0f;
            if (!pieChart.isDrawSlicesUnderHoleEnabled() && pieChart.isDrawRoundedSlicesEnabled()) {
                // Only rounded slices not drawn under the hole shift the rotation, by 360 times
                // height over radius times the constant. Radius 100 and height 25 add about 14.3.
                rotationAngle += (360.f * height) / (radius * 6.283185307179586);
            }
        }

        float labelRadius = radius - labelRadiusOffset;
        PieData data = pieChart.getData();
        List<IPieDataSet> dataSets = data.getDataSets();
        float yValueSum = data.getYValueSum();
        boolean drawEntryLabels = pieChart.isDrawEntryLabelsEnabled();
        // Paired with canvas.restore at the end of the method.
        canvas.save();
        // Gap in pixels between the end of an outside value line and its text.
        float labelOffset = Utils.convertDpToPixel(5.f);

        // Running slice index across data sets that selects the entry's slot in drawAngles and
        // absoluteAngles. It advances once per visited entry, whether that entry is skipped or
        // not.
        int i = 0;
        for (int setIndex = 0; setIndex < dataSets.size(); setIndex++) {
            IPieDataSet dataSet = dataSets.get(setIndex);
            boolean drawValues = dataSet.isDrawValuesEnabled();
            // A set with neither values nor entry labels enabled is passed over whole, and its
            // entries do not advance i.
            if (drawValues || drawEntryLabels) {
                PieDataSet.ValuePosition xValuePosition = dataSet.getXValuePosition();
                PieDataSet.ValuePosition yValuePosition = dataSet.getYValuePosition();
                applyValueTextStyle(dataSet);

                // Vertical step used to stack an entry label under its value: the height of "Q" in
                // the value paint plus 4 dp.
                float lineHeight = Utils.calcTextHeight(this.mValuePaint, "Q") + Utils.convertDpToPixel(4.f);
                ValueFormatter formatter = dataSet.getValueFormatter();
                int entryCount = dataSet.getEntryCount();
                mValueLinePaint.setColor(dataSet.getValueLineColor());
                mValueLinePaint.setStrokeWidth(Utils.convertDpToPixel(dataSet.getValueLineWidth()));
                float sliceSpace = getSliceSpace(dataSet);
                
                // Pooled copy of the set's icon offset, with both fields converted from dp to
                // pixels in place. It is recycled after the set's entries are drawn.
                MPPointF iconsOffset = MPPointF.getInstance(dataSet.getIconsOffset());
                float offsetX = iconsOffset.c;
                iconsOffset.c = Utils.convertDpToPixel(offsetX);
                float offsetY = iconsOffset.d;
                iconsOffset.d = Utils.convertDpToPixel(offsetY);

                for (int entryIndex = 0; entryIndex < entryCount; entryIndex++) {
                    PieEntry entry = dataSet.getEntryForIndex(entryIndex);
                    // The start angle is 0 for the first slice and otherwise the previous absolute
                    // angle times phaseX. Half of drawAngles[i] minus a slice-space term is added,
                    // the sum is multiplied by phaseY, and rotationAngle is added. Example with
                    // sliceSpace 0 and phases 1: rotation 270, absoluteAngles[0] 90 and
                    // drawAngles[1] 60 give 270 + 90 + 30 = 390.
                    float angle = rotationAngle + (((i == 0 ? 0.f : absoluteAngles[i - 1] * phaseX) + ((drawAngles[i] - (sliceSpace / (labelRadius * 0.017453292f) / 2.f)) / 2.f)) * phaseY);
                    // In percent mode, y 5 out of a sum of 200 gives 2.5; otherwise the raw y is
                    // used. This value also feeds the skip test below.
                    float value = pieChart.isUsePercentValuesEnabled() ? (entry.getY() / yValueSum) * 100.f : entry.getY();

                    // Slices below 1 are skipped when the set has more than six entries
                    if (!(value < 1.0f && entryCount > 6)) {
                        String formattedValue = formatter.getPieLabel(value, entry);
                        // An entry without a label gets null here, which stops every entry label
                        // draw for it while its value text can still be drawn.
                        String entryLabel = entry.getLabel() == null ? null : entry.getLabel() + " " + formattedValue;
                        
                        float sliceCos = (float) Math.cos(angle * 0.017453292f);
                        float sliceSin = (float) Math.sin(angle * 0.017453292f);

                        // X flags stand for entry labels and Y flags for value text. Each is split
                        // by the set's chosen position, so both may be outside, both inside, or
                        // one of each.
                        boolean drawXOutside = drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                        boolean drawYOutside = drawValues && yValuePosition == PieDataSet.ValuePosition.OUTSIDE_SLICE;
                        boolean drawXInside = drawEntryLabels && xValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;
                        boolean drawYInside = drawValues && yValuePosition == PieDataSet.ValuePosition.INSIDE_SLICE;

                        if (drawXOutside || drawYOutside) {
                            float valueLinePart1Length = dataSet.getValueLinePart1Length();
                            float valueLinePart2Length = dataSet.getValueLinePart2Length();
                            float lineOffsetPercent = dataSet.getValueLinePart1OffsetPercentage() / 100.0f;

                            float lineStartRadius;
                            if (pieChart.isDrawHoleEnabled()) {
                                float holeRadiusPx = radius * holeRadiusPercent;
                                // The line starts a fraction of the way across the ring from the
                                // hole edge: radius 100, hole 50 percent and offset 75 percent
                                // give 50 + 37.5 = 87.5. Without a hole the fraction applies to
                                // the full radius, giving 75.
                                lineStartRadius = ((radius - holeRadiusPx) * lineOffsetPercent) + holeRadiusPx;
                            } else {
                                lineStartRadius = radius * lineOffsetPercent;
                            }

                            // A variable-length line's second segment scales with |sin|. It is full
                            // length at 90 and 270 degrees and zero at 0 and 180.
                            float line2Length = dataSet.isValueLineVariableLength() ? (labelRadius * valueLinePart2Length) * ((float) Math.abs(Math.sin(angle * 0.017453292f))) : labelRadius * valueLinePart2Length;
                            float startX = (sliceCos * lineStartRadius) + centerCircleBox.c;
                            float startY = (lineStartRadius * sliceSin) + centerCircleBox.d;
                            // Bend radius of the first, radial segment: labelRadius 75 and part1
                            // 0.3 give 97.5.
                            float part1Radius = labelRadius * (valueLinePart1Length + 1.0f);
                            float bendX = (sliceCos * part1Radius) + centerCircleBox.c;
                            float bendY = (part1Radius * sliceSin) + centerCircleBox.d;
                            
                            float endX;
                            float labelX;
                            // A remainder of 90 to 270 means the left half, so the second segment
                            // runs left and the text is right aligned to end at the line. The
                            // example angle 390 leaves 30 and goes right with left alignment. Java
                            // keeps the sign of a negative angle, so any negative angle takes the
                            // right branch.
                            if (angle % 360.0d >= 90.0d && angle % 360.0d <= 270.0d) {
                                endX = bendX - line2Length;
                                this.mValuePaint.setTextAlign(Paint.Align.RIGHT);
                                if (drawXOutside) getPaintEntryLabels().setTextAlign(Paint.Align.RIGHT);
                                labelX = endX - labelOffset;
                            } else {
                                endX = bendX + line2Length;
                                this.mValuePaint.setTextAlign(Paint.Align.LEFT);
                                if (drawXOutside) getPaintEntryLabels().setTextAlign(Paint.Align.LEFT);
                                labelX = endX + labelOffset;
                            }

                            // 1122867 marks a value line without color
                            if (dataSet.getValueLineColor() != ColorTemplate.COLOR_NONE) {
                                if (dataSet.isUsingSliceColorAsValueLineColor()) {
                                    // The per-entry color replaces the set color only when this flag
                                    // holds. Otherwise the color set before the loop stays.
                                    mValueLinePaint.setColor(dataSet.getColor(entryIndex));
                                }
                                canvas.drawLine(startX, startY, bendX, bendY, mValueLinePaint);
                                canvas.drawLine(bendX, bendY, endX, bendY, mValueLinePaint);
                            }

                            // With both outside, the value sits level with the line and the label
                            // one lineHeight below. The label also needs entryIndex below data.g()
                            // and a non-null entryLabel.
                            if (drawXOutside && drawYOutside) {
                                drawValue(canvas, formattedValue, labelX, bendY, dataSet.getValueTextColor(entryIndex));
                                if (entryIndex < data.g() && entryLabel != null) {
                                    drawEntryLabel(canvas, entryLabel, labelX, bendY + lineHeight);
                                }
                            } else if (drawXOutside) {
                                if (entryIndex < data.g() && entryLabel != null) {
                                    // Text drawn on its own is moved down by half a lineHeight
                                    // instead.
                                    drawEntryLabel(canvas, entryLabel, labelX, bendY + (lineHeight / 2.0f));
                                }
                            } else if (drawYOutside) {
                                drawValue(canvas, formattedValue, labelX, (lineHeight / 2.0f) + bendY, dataSet.getValueTextColor(entryIndex));
                            }
                        }

                        if (drawXInside || drawYInside) {
                            // Inside text is placed on the slice middle at labelRadius, with the
                            // value paint centered.
                            float insideOffsetX = labelRadius * sliceCos;
                            float insideX = centerCircleBox.c + insideOffsetX;
                            float insideOffsetY = labelRadius * sliceSin;
                            float insideY = centerCircleBox.d + insideOffsetY;
                            this.mValuePaint.setTextAlign(Paint.Align.CENTER);

                            if (drawXInside && drawYInside) {
                                drawValue(canvas, formattedValue, insideX, insideY, dataSet.getValueTextColor(entryIndex));
                                if (entryIndex < data.g() && entryLabel != null) {
                                    drawEntryLabel(canvas, entryLabel, insideX, insideY + lineHeight);
                                }
                            } else if (drawXInside) {
                                if (entryIndex < data.g() && entryLabel != null) {
                                    drawEntryLabel(canvas, entryLabel, insideX, insideY + (lineHeight / 2.0f));
                                }
                            } else if (drawYInside) {
                                drawValue(canvas, formattedValue, insideX, insideY + (lineHeight / 2.0f), dataSet.getValueTextColor(entryIndex));
                            }
                        }

                        if (entry.getIcon() != null && dataSet.isDrawIconsEnabled()) {
                            Drawable icon = entry.getIcon();
                            float iconOffset = iconsOffset.d;
                            // The icon point adds the converted d field to labelRadius along the
                            // slice direction and adds the c field to y. It is truncated to int
                            // and drawn at the icon's intrinsic size.
                            int iconY = (int) (((iconOffset + labelRadius) * sliceSin) + centerCircleBox.d + iconsOffset.c);
                            float iconX = ((labelRadius + iconOffset) * sliceCos) + centerCircleBox.c;
                            Utils.drawImage(canvas, icon, (int) iconX, iconY, icon.getIntrinsicWidth(), icon.getIntrinsicHeight());
                        }
                        i++;
                    } else {
                        // Skipped entries still advance i so the next entry reads its own angle
                        // slot.
                        i++;
                    }
                }
                MPPointF.recycleInstance(iconsOffset);
            }
        }
        // Returns the point from getCenterCircleBox to the MPPointF pool.
        MPPointF.recycleInstance(centerCircleBox);
        canvas.restore();
    }
}
