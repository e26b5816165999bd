/*
 * Stand-in for the meeting host's ellipsizing text view (us.zoom.uicommon.widget.view.ZMEllipsisTextView).
 */
package us.zoom.uicommon.widget.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import androidx.appcompat.widget.AppCompatTextView;

public class ZMEllipsisTextView extends AppCompatTextView {
    public ZMEllipsisTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
    }
}
