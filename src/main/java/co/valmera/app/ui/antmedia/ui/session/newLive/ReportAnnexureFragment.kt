/*
 * Shows a full-screen dialog whose close and cancel buttons both just dismiss it. In onCreateView
 * the window is sized first, then the binding is inflated, then the listeners are attached, so
 * setupListeners must run after binding is assigned.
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
import app.ui.binding.ReportAnnexureBinding

class ReportAnnexureFragment : DialogFragment() {

    companion object {
        fun newInstance(): ReportAnnexureFragment {
            return ReportAnnexureFragment()
        }
    }

    /**
     * Null until onCreateView assigns the inflated layout.
     */
    private var binding: ReportAnnexureBinding? = null

    /**
     * The !! makes any read before onCreateView throw NullPointerException rather than return
     * null.
     */
    private val getBinding: ReportAnnexureBinding
        get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    private fun setupListeners() {
        getBinding.btnClose.setOnClickListener {
            dismiss()
        }

        getBinding.btnCancel.setOnClickListener {
            dismiss()
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        //set layout params
        dialog?.window?.setGravity(Gravity.CENTER)
        // If dialog or window is null, every safe call here is skipped and the window keeps its
        // default size; the edits only apply once written back through the attributes setter
        // below.
        val params = dialog?.window?.attributes
        params?.width = LayoutParams.MATCH_PARENT
        params?.height = LayoutParams.MATCH_PARENT
        params?.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        dialog?.window?.attributes = params
        binding = ReportAnnexureBinding.inflate(inflater, container, false)
        setupListeners()
        return getBinding.root
    }
}
