/*
 * ConstraintLayout's ConstraintProperties under the renamed name the pieces use (androidx.constraintlayout.widget.c_2):
 * c(height) = constrainHeight, d(width) = constrainWidth, a() = apply, each handed on to the real ConstraintProperties
 * for a child of a ConstraintLayout. The real class takes only such children: a view in another layout (the shape
 * popup's list) gets the size set on its layout params.
 */
package androidx.constraintlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class c_2 {
    private final View view;
    private final ConstraintProperties properties;
    private Integer height;
    private Integer width;

    public c_2(View view) {
        this.view = view;
        this.properties = view.getLayoutParams() instanceof ConstraintLayout.LayoutParams ? new ConstraintProperties(view) : null;
    }

    public c_2 c(int height) {
        if (properties != null) properties.constrainHeight(height); else this.height = height;
        return this;
    }

    public c_2 d(int width) {
        if (properties != null) properties.constrainWidth(width); else this.width = width;
        return this;
    }

    public void a() {
        if (properties != null) {
            properties.apply();
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        if (height != null) params.height = height;
        if (width != null) params.width = width;
        view.setLayoutParams(params);
    }
}
