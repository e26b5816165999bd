/* Stand-in for MPAndroidChart's ILineDataSet (the chart library is not served on Maven Central): what the stand-in LineChart draws of a line. */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import java.util.List;

public interface ILineDataSet {
    String getLabel();
    int getColor();
    float getLineWidth();
    List<Entry> getEntries();
}
