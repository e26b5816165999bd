/*
 * Non-cancelable dialog that shows a headline and a detail message. newInstance stores both
 * strings in the arguments under DIALOG_MESSAGE and DETAIL_MESSAGE, and onCreateView reads them
 * back into the two text views. updateMessages lets a caller replace the text while the binding is
 * set.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import co.valmera.app.R
import app.ui.binding.FragmentNewProgressTimerBinding

class NewProgressTimerFragment : DialogFragment() {

    private var _binding: FragmentNewProgressTimerBinding ?= null

    private val binding get() = _binding!!

    companion object{

        /**
         * Because the messages travel in the arguments bundle, they are restored when the fragment
         * is recreated.
         */
        fun newInstance(dialogMessage: String, detailMessage: String): NewProgressTimerFragment {

            val bundle = Bundle().apply {
                putString("DIALOG_MESSAGE", dialogMessage)
                putString("DETAIL_MESSAGE", detailMessage)
            }

            return NewProgressTimerFragment().apply {
                arguments = bundle
            }
        }
    }

    private fun setMessages(dialogMessage: String, detailMessage: String) {
        binding.apply {
            tvDialogMessage.text = dialogMessage
            tvDetailMessage.text = detailMessage
        }
    }

    /**
     * Writes straight to the binding, so it may only be called between onCreateView and onDestroy,
     * while _binding is set.
     */
    fun updateMessages(dialogMessage: String, detailMessage: String) {
        setMessages(dialogMessage, detailMessage)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment

        _binding = FragmentNewProgressTimerBinding.inflate(inflater,container,false)

        // requireArguments throws if no bundle was set, so create instances through newInstance;
        // toString() turns a missing key into the text "null".
        val dialogMessage = requireArguments().getString("DIALOG_MESSAGE").toString()
        val detailMessage = requireArguments().getString("DETAIL_MESSAGE").toString()

        setMessages(dialogMessage,detailMessage)
        dialog?.window?.setBackgroundDrawableResource(R.drawable.shape_rectangle_filled_white_outline_r30)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        _binding = null
    }


    override fun onStart() {
        super.onStart()
        // The dialog object exists by onStart, and making it non-cancelable stops back presses and
        // outside touches from dismissing it.
        dialog?.setCancelable(false)
    }


}
