/*
 * Stand-in for MPAndroidChart's AxisBase (the chart library is not served on Maven Central): the
 * axis settings callers make; the stand-in LineChart reads its range (NaN until set: the data's).
 */
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;

public class AxisBase extends ComponentBase {
    private float granularity = 1f;
    private boolean granularityEnabled;
    private int labelCount = 6;
    private IndexAxisValueFormatter valueFormatter;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private float xOffset;
    private float axisMinimum = Float.NaN;
    private float axisMaximum = Float.NaN;

    public float getGranularity() { return granularity; }
    /**
     * Unlike the library, setting a granularity does not also turn granularity on.
     */
    public void setGranularity(float granularity) { this.granularity = granularity; }
    public void setGranularityEnabled(boolean enabled) { granularityEnabled = enabled; }
    public int getLabelCount() { return labelCount; }
    /**
     * The count is not clamped, where the library keeps it between 2 and 25.
     */
    public void setLabelCount(int count) { labelCount = count; }
    public IndexAxisValueFormatter getValueFormatter() { return valueFormatter; }
    public void setValueFormatter(IndexAxisValueFormatter formatter) { valueFormatter = formatter; }
    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }
    public void setDrawAxisLine(boolean enabled) { drawAxisLine = enabled; }
    public void setXOffset(float offset) { xOffset = offset; }
    public float getAxisMinimum() { return axisMinimum; }
    public void setAxisMinimum(float min) { axisMinimum = min; }
    public float getAxisMaximum() { return axisMaximum; }
    public void setAxisMaximum(float max) { axisMaximum = max; }
}
