/*
 * Stand-in for MPAndroidChart's PieChart (the chart library is not served on Maven Central): a view
 * that a layout can hold; the tree calls none of its members.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PieChart extends View {
    public PieChart(Context context) { this(context, null); }

    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
}
