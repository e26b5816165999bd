/*
 * Stand-in for MPAndroidChart's LineChart (the chart library is not served on Maven Central): a view
 * that draws each line of its data as a polyline scaled into its bounds (the x axis' range where set,
 * else the data's), keeping the settings callers make on its components.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import java.util.List;

/**
 * Unlike the library's chart, only the lines are drawn: the axes, labels, grid lines, legend and
 * description are kept but never drawn, and the y range comes from the data alone, ignoring the
 * axes' limits.
 */
public class LineChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float extraRightOffset;

    public LineChart(Context context) { this(context, null); }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public LineData getData() { return data; }
    public void setData(LineData data) { this.data = data; }
    /**
     * The offset is used as given, in pixels, where the library converts it from dp.
     */
    public void setExtraRightOffset(float offset) { extraRightOffset = offset; }

    /** Draws at once (the stand-in does not animate). */
    public void animateX(int durationMillis, Easing.EasingOption easing) { invalidate(); }

    @Override
    protected void onDraw(Canvas canvas) {
        // The library draws a no-data message here; this stub leaves the view blank.
        if (data == null) return;
        float minX = Float.MAX_VALUE, maxX = -Float.MAX_VALUE, minY = Float.MAX_VALUE, maxY = -Float.MAX_VALUE;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry e : set.getEntries()) {
                minX = Math.min(minX, e.getX()); maxX = Math.max(maxX, e.getX());
                minY = Math.min(minY, e.getY()); maxY = Math.max(maxY, e.getY());
            }
        }
        if (minX > maxX) return;
        if (!Float.isNaN(xAxis.getAxisMinimum())) minX = xAxis.getAxisMinimum();
        if (!Float.isNaN(xAxis.getAxisMaximum())) maxX = xAxis.getAxisMaximum();
        float w = getWidth() - getPaddingLeft() - getPaddingRight() - extraRightOffset;
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        for (ILineDataSet set : data.getDataSets()) {
            paint.setColor(set.getColor());
            paint.setStrokeWidth(set.getLineWidth());
            List<Entry> points = set.getEntries();
            for (int i = 1; i < points.size(); i++) {
                Entry a = points.get(i - 1), b = points.get(i);
                canvas.drawLine(x(a, minX, maxX, w), y(a, minY, maxY, h), x(b, minX, maxX, w), y(b, minY, maxY, h), paint);
            }
        }
    }

    private float x(Entry e, float min, float max, float w) {
        return getPaddingLeft() + (max > min ? (e.getX() - min) / (max - min) * w : 0f);
    }

    private float y(Entry e, float min, float max, float h) {
        return getPaddingTop() + (max > min ? h - (e.getY() - min) / (max - min) * h : h / 2);
    }
}
