/*
 * Stand-in for the host's text view (us.zoom.uicommon.widget.view.ZMCommonTextView): an AppCompat text view.
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class ZMCommonTextView extends AppCompatTextView {
    public ZMCommonTextView(Context context) { super(context); }

    public ZMCommonTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ZMCommonTextView(Context context, AttributeSet attrs, int defStyleAttr) { super(context, attrs, defStyleAttr); }
}
