package app.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/** A button-like row of an icon and a label (the OTP sheet's Verify): [setButtonState] sets both and whether it is on. */
class StateButtonLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private val label = TextView(context).apply { setTextColor(0xFFFFFFFF.toInt()); compoundDrawablePadding = 8 }

    init {
        gravity = Gravity.CENTER
        setBackgroundColor(0xFF1565C0.toInt())
        setPadding(24, 24, 24, 24)
        addView(label)
    }

    fun setButtonState(enabled: Boolean, text: String, iconRes: Int) {
        isEnabled = enabled
        label.text = text
        label.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    }

    /** The label shown. */
    val text: CharSequence get() = label.text
}
