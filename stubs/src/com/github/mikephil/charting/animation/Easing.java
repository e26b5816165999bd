/* Stand-in for MPAndroidChart's Easing (the chart library is not served on Maven Central): the easing names callers pass. */
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { Linear, EaseInSine, EaseOutSine, EaseInOutSine }
}
