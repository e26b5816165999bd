/* Stand-in for MPAndroidChart's ComponentBase (the chart library is not served on Maven Central): a chart part that can be turned off. */
package com.github.mikephil.charting.components;

public class ComponentBase {
    private boolean enabled = true;

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
