// Stand-in for MPAndroidChart 2.x's line chart (no served version has this API; a renderer is not
// rebuilt): a View that keeps what it is given and draws each data set as a line in its colour,
// with the left axis labelled through its formatter.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.List;

public class LineChart extends View {
    // The values drawn run from 0 to this; the left axis has a label every quarter of it.
    private static final float Y_MAX = 100;

    /**
     * The legend, x axis and right axis are kept only for their setters. This stub never draws
     * them, whereas MPAndroidChart draws each one when it is enabled.
     */
    private final Legend legend = new Legend();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public LineData getData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
    }

    // No description, highlighting or touch handling in this stand-in.
    public void setDescription(String description) {
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textSize = getResources().getDisplayMetrics().scaledDensity * 12;
        float left = textSize * 3;
        float bottom = getHeight() - textSize;
        paint.setTextSize(textSize);
        paint.setStrokeWidth(textSize / 6);
        for (int i = 0; i <= 4; i++) {
            // The labels are fixed at 0, 25, 50, 75 and 100, unlike MPAndroidChart, which scales
            // the left axis to the data or to its set minimum and maximum.
            float value = Y_MAX * i / 4;
            float y = yOf(value, bottom, textSize);
            paint.setColor(axisLeft.getTextColor());
            if (axisLeft.isDrawGridLinesEnabled()) {
                canvas.drawLine(left, y, getWidth(), y, paint);
            }
            if (axisLeft.isDrawLabelsEnabled() && axisLeft.getValueFormatter() != null) {
                canvas.drawText(axisLeft.getValueFormatter().getFormattedValue(value, axisLeft),
                        0, y + textSize / 3, paint);
            }
        }
        // Where MPAndroidChart shows its no-data text, this stub draws only the axis lines and
        // labels.
        if (data == null || data.getXVals().size() < 2) {
            return;
        }
        float step = (getWidth() - left) / (data.getXVals().size() - 1);
        for (LineDataSet dataSet : data.getDataSets()) {
            paint.setColor(dataSet.getColor());
            List<Entry> points = dataSet.getYVals();
            for (int i = 1; i < points.size(); i++) {
                Entry from = points.get(i - 1);
                Entry to = points.get(i);
                canvas.drawLine(left + from.getXIndex() * step, yOf(from.getVal(), bottom, textSize),
                        left + to.getXIndex() * step, yOf(to.getVal(), bottom, textSize), paint);
            }
        }
    }

    private float yOf(float value, float bottom, float top) {
        return bottom - (bottom - top) * value / Y_MAX;
    }
}
