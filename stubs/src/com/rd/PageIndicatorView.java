/*
 * Stand-in for PageIndicatorView (com.rd; the library is not served on Maven Central): the view that
 * would show a pager's dots; the tree calls none of its members.
 */
package com.rd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class PageIndicatorView extends View {
    public PageIndicatorView(Context context) { this(context, null); }

    public PageIndicatorView(Context context, AttributeSet attrs) { super(context, attrs); }
}
