package watcher

import android.text.Editable
import android.text.TextWatcher

/** The e-mail sheet's field watcher: each change of the text runs [onChanged] (the sheet's button state). */
class EmailTextWatcher(private val onChanged: () -> Unit) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: Editable?) = onChanged()
}
