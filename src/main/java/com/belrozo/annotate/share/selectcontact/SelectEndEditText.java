/*
 * An EditText whose caret is pinned after the last character: each selection change the framework
 * reports is replaced by a collapsed selection at the end of the text.
 */
package com.belrozo.annotate.share.selectcontact;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class SelectEndEditText extends AppCompatEditText {

    public SelectEndEditText(Context context) {
        super(context);
    }

    public SelectEndEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectEndEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    @SuppressLint("UnsafeSetSelection")
    public void onSelectionChanged(int selStart, int selEnd) {
        // 防止选中整行text
        super.onSelectionChanged(selStart, selEnd);
        // getText() can be null here, so the reset is skipped in that case; for empty text the
        // caret goes to position 0.
        Editable text = getText();
        if (text != null) {
            setSelection(text.length());
        }
    }

}
