/*
 * Shows a two-button dialog whose message, optional detail text and button labels come from the
 * fragment arguments, and passes each tap to an AnalyticsTracker host. onCreateView inflates the
 * binding, then populateViews reads the four argument keys, fills the views and wires both
 * buttons. Arguments must be set before the view is created, because requireArguments throws when
 * they are missing.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive.endSession

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.ui.binding.DialogEndSessionBinding
import app.ui.view.ViewUtils
import listeners.AnalyticsTracker

class EndSessionDialogFragment : DialogFragment() {
    private var binding: DialogEndSessionBinding? = null
    private var leftOption: String? = null
    private var rightOption: String? = null
    private var dialogMessage: String? = null
    private var detailMessage: String? = null
    private var listener : AnalyticsTracker? = null

    /**
     * Keys that callers put in the argument Bundle; a missing key reads as null.
     */
    companion object {
        const val LEFT_OPTION = "LEFT_OPTION"
        const val RIGHT_OPTION = "RIGHT_OPTION"
        const val DIALOG_MESSAGE = "DIALOG_MESSAGE"
        const val DETAIL_MESSAGE = "DETAIL_MESSAGE"
    }

    private fun populateViews()
    {
        leftOption = requireArguments().getString(LEFT_OPTION)
        rightOption = requireArguments().getString(RIGHT_OPTION)
        dialogMessage = requireArguments().getString(DIALOG_MESSAGE)
        detailMessage = requireArguments().getString(DETAIL_MESSAGE)
        // The tracker is taken from the parent fragment when there is one, otherwise from the
        // activity. A parent that is not a tracker gives null, and then taps are ignored.
        listener = (parentFragment ?: activity) as? AnalyticsTracker

        binding?.message?.text = dialogMessage

        // isEmpty treats null and "" the same, so a missing DETAIL_MESSAGE hides the detail view.
        if (TextUtils.isEmpty(detailMessage))
        {
            binding?.detail?.let { ViewUtils.hide(it) }
        }
        else
        {
            binding?.detail?.let { ViewUtils.show(it) }
            binding?.detail?.text = detailMessage
        }

        binding?.leftButton?.setOnClickListener { onLeftClick() }
        binding?.rightButton?.setOnClickListener { onRightClick() }
        binding?.leftButton?.text = leftOption
        binding?.rightButton?.text = rightOption
    }

    private fun onLeftClick()
    {
        listener?.onLeftOptionClick()
    }

    private fun onRightClick()
    {
        listener?.onRightOptionClick()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DialogEndSessionBinding.inflate(inflater, container, false)
        populateViews()
        return binding?.root
    }
}
