package co.valmera.app.ui.common.loginV2

import android.widget.Button

/** The login form's Proceed button: enabled once something is typed. */
fun Button.setProceedEnabled(enabled: Boolean) {
    isEnabled = enabled
}

/** Sets the button's text and the icon before it; [isLoading] disables it while a request runs. */
fun Button.setButtonState(isLoading: Boolean, text: String, iconRes: Int) {
    this.text = text
    setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0)
    if (isLoading) isEnabled = false
}
