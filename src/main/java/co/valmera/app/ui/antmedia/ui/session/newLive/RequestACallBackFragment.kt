/*
 * Shows a full-screen call-back request dialog whose close button dismisses it. Its request button
 * opens ReachingOutShortlyFragment as a nested dialog tagged with this class's simple name. Window
 * attributes are set before inflation, and listeners are attached once the binding exists.
 */
package co.valmera.app.ui.antmedia.ui.session.newLive

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import androidx.fragment.app.DialogFragment
import app.ui.binding.RequestACallBackBinding

class RequestACallBackFragment : DialogFragment() {
    companion object {
        fun newInstance(): RequestACallBackFragment {
            return RequestACallBackFragment()
        }
    }

    private var binding: RequestACallBackBinding? = null

    /**
     * Throws NullPointerException if read before onCreateView sets binding.
     */
    private val getBinding: RequestACallBackBinding
        get() = binding!!

    val TAG: String = RequestACallBackFragment::class.java.simpleName

    private fun setupListeners() {
        getBinding.btnClose.setOnClickListener {
            dismiss()
        }

        getBinding.btnRequestCall.setOnClickListener {
            // Shown through childFragmentManager, so the follow-up dialog is nested under this
            // fragment, and this dialog is not dismissed and stays open beneath it.
            ReachingOutShortlyFragment.newInstance().show(childFragmentManager, TAG)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //set layout params
        dialog?.window?.setGravity(Gravity.CENTER)
        val params = dialog?.window?.attributes
        params?.width = LayoutParams.MATCH_PARENT
        params?.height = LayoutParams.MATCH_PARENT
        params?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        // Moves the window by 200 pixels on the y axis; with CENTER gravity this is an offset from
        // the centred position.
        params?.y = 200
        dialog?.window?.attributes = params
        binding = RequestACallBackBinding.inflate(inflater, container, false)
        setupListeners()
        return getBinding.root
    }
}
