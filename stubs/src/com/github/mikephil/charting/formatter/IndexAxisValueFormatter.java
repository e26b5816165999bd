/* Stand-in for MPAndroidChart's IndexAxisValueFormatter (the chart library is not served on Maven Central): an axis value's label from a list, by index. */
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.List;

public class IndexAxisValueFormatter {
    private List<String> values = new ArrayList<>();

    public IndexAxisValueFormatter() {}

    public IndexAxisValueFormatter(List<String> values) { this.values = values; }

    public String getFormattedValue(float value) {
        int i = (int) value;
        return i >= 0 && i < values.size() ? values.get(i) : String.valueOf(i);
    }
}
