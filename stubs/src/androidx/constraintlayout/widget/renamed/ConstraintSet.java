/*
 * AndroidX ConstraintLayout's ConstraintSet under its renamed member names (the waiting room calls them): q = clone,
 * n = clear, i = applyTo, y = setVerticalWeight, z = setHorizontalWeight. It hands on to the real class.
 */
package androidx.constraintlayout.widget.renamed;

import androidx.constraintlayout.widget.ConstraintLayout;

public class ConstraintSet extends androidx.constraintlayout.widget.ConstraintSet {
    public void q(ConstraintLayout layout) { clone(layout); }

    public void n(int viewId) { clear(viewId); }

    public void i(ConstraintLayout layout) { applyTo(layout); }

    public void y(int viewId, float weight) { setVerticalWeight(viewId, weight); }

    public void z(int viewId, float weight) { setHorizontalWeight(viewId, weight); }
}
