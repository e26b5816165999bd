/*
 * A layout-size change under the renamed name the shape popup uses (androidx.constraintlayout.widget.c_2): c(height)
 * sets the height to apply, a() applies it to the view's layout params.
 */
package androidx.constraintlayout.widget;

import android.view.View;
import android.view.ViewGroup;

public class c_2 {
    private final View view;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

    public c_2(View view) { this.view = view; }

    public c_2 c(int height) {
        this.height = height;
        return this;
    }

    public void a() {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params == null) return;
        params.height = height;
        view.setLayoutParams(params);
    }
}
