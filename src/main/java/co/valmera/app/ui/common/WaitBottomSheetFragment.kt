/*
 * Bottom sheet asking the user to wait, with a button that opens an app-launch deeplink. When the
 * sheet is cancelled, it tells the host activity through CancelListener. The host is found in
 * onAttach by a safe cast of the context, so a host that does not implement the interface gets no
 * callback.
 */
package co.valmera.app.ui.common

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import app.ui.binding.FragmentWaitBottomSheetBinding
import app.ui.view.DeeplinkNavigator
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

class WaitBottomSheetFragment : BottomSheetDialogFragment() {

    interface CancelListener {
        fun onWaitCancelled()
    }

    private lateinit var binding: FragmentWaitBottomSheetBinding
    private var listener: CancelListener? = null

    companion object {
        fun newInstance(deeplink: DeeplinkModel): WaitBottomSheetFragment {
            return WaitBottomSheetFragment()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = context as? CancelListener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentWaitBottomSheetBinding.inflate(inflater, container, false)
        val view = binding.root

        binding.launchAppButton.setOnClickListener { onLaunchAppClick() }
        return view
    }

    /**
     * Runs when the dialog is cancelled, as by back press or an outside touch; a plain dismiss()
     * call does not reach here.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        listener?.onWaitCancelled()
    }

    /**
     * Builds a fresh DeeplinkModel whose only set field is screen, and navigates with the root
     * view's context.
     */
    private fun onLaunchAppClick() {
        val deeplink = DeeplinkModel()
        deeplink.screen = "UTIL_APP_LAUNCH"
        DeeplinkNavigator.openDeeplink(binding.root.context, deeplink)
    }
}
