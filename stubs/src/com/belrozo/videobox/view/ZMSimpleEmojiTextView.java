/*
 * Stand-in for the meeting host's text view that draws emoji (com.belrozo.videobox.view.ZMSimpleEmojiTextView):
 * a plain text view (the platform draws emoji).
 */
package com.belrozo.videobox.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ZMSimpleEmojiTextView extends TextView {
    public ZMSimpleEmojiTextView(Context context, AttributeSet attrs) { super(context, attrs); }

    public ZMSimpleEmojiTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
