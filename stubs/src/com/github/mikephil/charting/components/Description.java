/* Stand-in for MPAndroidChart's Description (the chart library is not served on Maven Central). */
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
