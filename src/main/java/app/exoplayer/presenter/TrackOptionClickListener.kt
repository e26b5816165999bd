/*
 * Handles clicks on track options in a popup. The clicked view's id minus idOffset gives an index,
 * dataProvider maps that index to an item, and action receives the item. Before that, every
 * TextView child of the popup's container is recolored white and the clicked one gets the primary
 * color, so the latest choice stands out.
 */
package app.exoplayer.presenter

import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.ui.binding.TrackPopupBinding
import com.otpless.R

class TrackOptionClickListener<Data>(
    private val dataProvider: (Int) -> Data,
    private val action: (Data) -> Unit,
    private val idOffset: Int,
    private val popupWindow: PopupWindow?,
) : View.OnClickListener {

    private var binding: TrackPopupBinding? = null

    /**
     * The binding stays null when there is no popup or no content view; highlighting is then
     * skipped, but the action still runs.
     */
    init {
        popupWindow?.contentView?.let {
            binding = TrackPopupBinding.bind(it)
        }
    }

    private fun resetHighlights(view: View) {
        val selectableViews = mutableListOf<TextView>()

        binding?.container?.let { container ->
            for (i in 0 until container.childCount) {
                container.getChildAt(i)?.let { childView ->
                    if (childView is TextView) {
                        selectableViews.add(childView)
                    }
                }
            }
            applyHighlightColors(view as? TextView, selectableViews)
        }
    }

    private fun applyHighlightColors(textView: TextView?, selectableViews: List<TextView>) {
        selectableViews.forEach { tv ->
            val spannable = SpannableString(tv.text)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(tv.context, R.color.white)), 0, spannable.length, 0)
            tv.text = spannable
        }

        textView?.let { tv ->
            val spannable = SpannableString(tv.text)
            spannable.setSpan(ForegroundColorSpan(ContextCompat.getColor(tv.context, co.nick.ttqov.R.color.colorPrimary)), 0, tv.text.length, 0)
            tv.text = spannable
        }
    }

    override fun onClick(view: View?) {
        view ?: return

        resetHighlights(view)

        val trackId = view.id
        // For example, idOffset 1000 and a clicked view id 1002 give index 2.
        val index = trackId - idOffset

        action.invoke(dataProvider.invoke(index))
    }
}
