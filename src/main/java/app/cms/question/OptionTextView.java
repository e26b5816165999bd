package app.cms.question;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** An option's or a solution's text, which the option adapter sets with a colour ("#rrggbb"). */
public class OptionTextView extends AppCompatTextView {

    public OptionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setText(String text, String color) {
        setText(text);
        setTextColor(Color.parseColor(color));
    }
}
