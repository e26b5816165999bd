/*
 * Shows a report dialog built from the model's header text and option list, and keeps the set of
 * option ids that the adapter reports as selected. On submit it passes that selection and the
 * typed remarks to the listener, then closes. The Submit button stays disabled while nothing is
 * selected. Opening the dialog forces the sheet to full height. The view binding exists only
 * between onCreateView and onDestroyView.
 */
package co.valmera.app.ui.common.chatV2.reportchat

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import co.valmera.app.R
import co.valmera.app.data.model.chatV2.ReportAbuseType
import co.valmera.app.data.model.chatV2.ReportChatModel
import colorutils.DrawableUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.ui.binding.BottomSheetReportConversationBinding
import reportadapter.ReportAbuseAdapter

class ReportConversationBottomSheet constructor(
    private val reportChatModel: ReportChatModel, private val listener: ReportSubmitListener
) : BottomSheetDialogFragment(), ReportAbuseAdapter.SelectionListener {

    private var binding: BottomSheetReportConversationBinding? = null
    /**
     * Uses `!!`, so any access before onCreateView or after onDestroyView throws a
     * NullPointerException.
     */
    private val getBinding get() = binding!!

    private var adapter: ReportAbuseAdapter? = null
    /**
     * The adapter's set replaces this field on every change instead of being merged into it. The
     * field starts empty, which matches the disabled Submit button.
     */
    private var selectedReportIds = hashSetOf<Int>()

    /**
     * Finds the Material sheet container by its id and sets its behavior to expanded, so the sheet
     * opens at full height rather than at peek height. If the view is missing or is not a
     * FrameLayout, the `as?` yields null and nothing happens.
     */
    private fun expandBottomSheet(dialog: DialogInterface) = ((dialog as BottomSheetDialog)
        .findViewById<View>(R.id.design_bottom_sheet) as? FrameLayout)
        ?.let {
            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
        }

    private fun onCancelClick(view: View) = dismiss()

    private fun onSubmitClick(view: View) {
        // Builds a new list from the set at click time, because the listener expects an ArrayList
        // rather than a HashSet.
        val selectedReportIds = selectedReportIds.toMutableList() as ArrayList
        // Remarks are read from the text field when Submit is clicked and may be an empty string.
        listener.onReportSubmit(selectedReportIds = selectedReportIds, remarks = getBinding.etRemarks.text.toString())
        dismiss()
    }

    /**
     * Adapter callback. For example, a set of {2, 5} enables Submit, and an empty set disables it
     * again.
     */
    override fun onSelectionChanged(updatedReportIds: HashSet<Int>) {
        this@ReportConversationBottomSheet.selectedReportIds = updatedReportIds
        updateSubmitState(state = updatedReportIds.size > 0)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        // Expansion waits for the show event, after the dialog's content, including the sheet
        // container, has been set.
        bottomSheetDialog.setOnShowListener { expandBottomSheet(it) }
        return bottomSheetDialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = BottomSheetReportConversationBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the views once they are destroyed, so getBinding throws from here on.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup header & description.
        getBinding.tvHeader.text = reportChatModel.headerText
        getBinding.tvHeaderDescription.text = reportChatModel.headerDescription

        // Setup report options.
        val context = requireContext()
        getBinding.rvReportTypes.layoutManager = LinearLayoutManager(context)
        val reports = reportChatModel.options as ArrayList<ReportAbuseType>
        adapter = ReportAbuseAdapter(reportAbuseTypes = reports, selectionListener = this)
        getBinding.rvReportTypes.adapter = adapter

        // Setup cancel, and submit buttons.
        getBinding.btnCancel.setOnClickListener(this::onCancelClick)
        // Starts disabled because no option is selected yet. It must run after the binding is
        // inflated, since it touches the button.
        updateSubmitState(state = false)
        getBinding.btnSubmit.setOnClickListener(this::onSubmitClick)
    }

    /**
     * Enabled state and tint change together: the primary colour when Submit is usable, light gray
     * when it is not.
     */
    private fun updateSubmitState(state: Boolean) {
        getBinding.btnSubmit.isEnabled = state
        if (state) getBinding.btnSubmit.backgroundTintList =
            DrawableUtil.getColorStateList(requireContext(), R.color.colorPrimary)
        else getBinding.btnSubmit.backgroundTintList =
            DrawableUtil.getColorStateList(requireContext(), R.color.gray_light)
    }

    interface ReportSubmitListener {
        fun onReportSubmit(selectedReportIds: ArrayList<Int>, remarks: String)
    }
}
