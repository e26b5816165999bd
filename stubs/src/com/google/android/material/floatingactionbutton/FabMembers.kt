// Stands in for the Material library's FloatingActionButton members under the short names the
// code calls (l: hide, t: show); they hand on to the real ones.
package com.google.android.material.floatingactionbutton

fun FloatingActionButton.l() = hide()

fun FloatingActionButton.t() = show()
