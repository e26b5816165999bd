/* Stand-in for MPAndroidChart's Highlight (the chart library is not served on Maven Central): the picked point. */
package com.github.mikephil.charting.highlight

class Highlight(val x: Float, val y: Float, val dataSetIndex: Int)
