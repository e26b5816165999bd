/*
 * Handles spinner selection for one profile row. It first reports the option's key, then reports
 * the chosen value. For "others" under reason_of_change, it instead shows the free-text box and
 * reports its text.
 */
package app.profile.adapter

import android.view.View
import android.widget.AdapterView
import extensions.isValidIndex

class SpinnerSelectionListener(
    private val keys: List<String>,
    private val holder: EditProfileFieldViewHolder,
    private val fieldName: String?,
    private val values: List<String>,
    private val placeHolder: String
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(adapterView: AdapterView<*>, view: View?, position: Int, id: Long) {
        // The key is reported only when position falls within the keys list.
        if (keys.size.isValidIndex(position)) holder.getListener().onKeySelected(keys[position])

        if (
            !(fieldName.equals("reason_of_change", true) &&
                    values[position].equals("others", true))
        ) {
            holder.spinnerEditText.visibility = View.GONE
            // Selecting the placeholder reports an empty value
            holder.getViewHolderListener().invoke(
                holder.absoluteAdapterPosition,
                if (values[position].equals(placeHolder, true)) "" else values[position],
                false,
                false
            )
        } else {
            holder.spinnerEditText.visibility = View.VISIBLE
            // Reports the text already typed, trimmed; later typing arrives through the
            // spinnerEditText watcher.
            holder.getViewHolderListener().invoke(
                holder.absoluteAdapterPosition,
                holder.spinnerEditText.text?.trim().toString(),
                false,
                false
            )
        }
    }

    override fun onNothingSelected(adapterView: AdapterView<*>) {

    }
}
