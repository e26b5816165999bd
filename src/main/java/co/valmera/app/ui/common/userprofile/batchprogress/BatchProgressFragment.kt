/*
 * Shows one profile tab's batch list for a user and lets the viewer act on those batches. The
 * presenter is injected and attached in onAttach and detached in onDetach, and it reports back
 * through the BatchListView callbacks. A successful change calls onAddSuccess, which reloads the
 * list, and both onAddSuccess and onRetry use the same loading path. What the viewer can do
 * depends on the presenter's role checks. A student enters a batch code in a dialog, a teacher on
 * free trial picks batches in a multi-select screen, and a teacher gets extra choices in each
 * batch's options sheet. The host activity must implement ProgressVisibilityListener so the
 * fragment can hide the host's progress view.
 */
package co.valmera.app.ui.common.userprofile.batchprogress

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import x8.BatchListPresenter
import x8.BatchListView
import x8.BatchProgressAdapter
import co.valmera.app.ValmeraApplication
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.batch.BatchProgressModel
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.utils.dialogs.CommonInputDialog
import co.valmera.app.ui.common.utils.multiitemselector.SelectMultiItemActivity
import co.valmera.app.ui.student.batchdetails.StudentBatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.studentDetails.studentattendance.StudentAttendanceActivity
import co.valmera.app.utils.AppConstants
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import app.dialog.ConfirmDialog
import app.ui.binding.FragmentBatchProgressBinding
import events.PollTimerHelper
import events.SingleLiveEvent
import inputdialog.InputDialogListener
import javax.inject.Inject
import app.ui.view.ViewUtils

class BatchProgressFragment : BaseProfileTabFragment(), BatchListView {

    /**
     * The tab is stored in the arguments as a Gson JSON string under KEY_TAB, not as a parcelable,
     * so any reader of KEY_TAB must parse it back into a Tab.
     */
    companion object Factory {
        fun newInstance(metaData: MetaData?, tab: Tab): BatchProgressFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileTabFragment.KEY_META_DATA, metaData)
            args.putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tab, Tab::class.java))
            return BatchProgressFragment().apply { arguments = args }
        }

        /**
         * The extra openedBatchCode is read in onAttach, and it lets a tutor open
         * BatchDetailsActivity for that one batch even when the adapter reports canAccess as
         * false.
         */
        fun newInstance(metaData: MetaData?, tab: Tab, openedBatchCode: String?): BatchProgressFragment {
            val args = Bundle()
            args.putParcelable(BaseProfileTabFragment.KEY_META_DATA, metaData)
            args.putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tab, Tab::class.java))
            args.putString(BaseProfileTabFragment.KEY_OPENED_BATCH_CODE, openedBatchCode)
            return BatchProgressFragment().apply { arguments = args }
        }
    }

    private lateinit var binding: FragmentBatchProgressBinding
    /**
     * This dialog is built only when the presenter reports a student, and it stays null otherwise,
     * so handleAddToBatch then has nothing to show.
     */
    private var inputDialog: CommonInputDialog? = null
    private var adapter: BatchProgressAdapter? = null
    /**
     * The views of the options sheet are looked up again on every showBatchOptionsSheet call.
     * tvToggle and tvDeleteFromBatch are only assigned for teachers and stay null for everyone
     * else.
     */
    private var bottomSheetDialog: BottomSheetDialog? = null
    private var tvAttendanceHistoryBatchOption: TextView? = null
    private var tvDeleteFromBatch: TextView? = null
    private var tvToggle: TextView? = null
    private var tvCancel: TextView? = null

    /**
     * The presenter is injected in onAttach, so it is unset before that point. handleAddToBatch
     * checks isInitialized before using it.
     */
    @Inject
    lateinit var presenter: BatchListPresenter<BatchListView>

    private var progressListener: ProgressVisibilityListener? = null

    private var openedBatchCode: String? = null

    /**
     * If setupViews returned early because there was no tab, adapter is null and the rows are not
     * replaced, but the list is still made visible.
     */
    override fun showBatchProgress(batches: ArrayList<BatchProgressModel>) {
        showRecyclerView()
        adapter?.replaceBatches(batches)
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.emptyState.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        binding.emptyState.emptyStateImage.visibility = View.GONE
        // The empty state and showRecyclerView both ask the host to hide its progress view.
        progressListener?.setProgressVisible(false)
        // The branches are tested in order, so a user who is both a teacher and premium gets the
        // teacher text and the add button.
        when {
            presenter.isTeacher() -> {
                binding.emptyState.emptyStateText.text = "${metaData?.getName()}${getString(R.string.is_not_added_to_any_batch)}"
                binding.emptyState.emptyStateButton.visibility = View.VISIBLE
                binding.emptyState.emptyStateButton.text = getString(R.string.add_to_batch)
            }

            presenter.isPremium() -> {
                binding.emptyState.emptyStateText.text = getString(R.string.your_ward_not_added_to_batch)
                binding.emptyState.emptyStateButton.visibility = View.GONE
            }

            else -> {
                binding.emptyState.emptyStateText.text = getString(R.string.you_arent_added_to_any_batch)
                binding.emptyState.emptyStateButton.visibility = View.VISIBLE
                binding.emptyState.emptyStateButton.text = getString(R.string.request_to_join)
            }
        }
        // The click listener is set in every branch, even the premium one where the button is
        // hidden.
        binding.emptyState.emptyStateButton.setOnClickListener {
            onAddToBatchClick(it)
        }
    }

    /**
     * The guard only sets refreshing when the spinner is not already running.
     */
    override fun hideProgress() {
        if (!binding.swipeRefresh.isRefreshing)
            binding.swipeRefresh.isRefreshing = true
    }

    /** The tab's loading indicator is the swipe spinner (which hideProgress starts and clearInput stops). */
    override fun showLoading() = hideProgress()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The opened batch code is read here, before the host check, so it is already in place
        // when the click handlers later compare codes.
        openedBatchCode = arguments?.getString(BaseProfileTabFragment.KEY_OPENED_BATCH_CODE)
        // A host that is not a ProgressVisibilityListener makes the fragment fail at once instead
        // of silently skipping the progress callbacks.
        if (context !is ProgressVisibilityListener)
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        this.progressListener = context
        // Injection must come before attachView, because the presenter field has no value until
        // activityComponent fills it.
        injectDependencies()
        presenter.attachView(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentBatchProgressBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDetach() {
        super.onDetach()
        // This pairs with attachView in onAttach, so the presenter never holds a view that has
        // been detached.
        presenter.detachView()
    }

    private fun injectDependencies() {
        activityComponent.inject(this)
    }

    override fun setupViews(view: View) {
        // Without a tab nothing is wired: no refresh listener, no adapter and no first load.
        tab ?: return
        // For a student the code dialog is only built here. handleAddToBatch shows it later.
        if (presenter.isStudent())
            showEnterBatchCodeDialog()
        binding.swipeRefresh.setOnRefreshListener {
            onAddSuccess()
        }

        adapter = BatchProgressAdapter(presenter.isStudent())
        adapter?.setCallback(object : BatchProgressAdapter.OnBatchActionListener {
            override fun onBatchOptionSelected(
                batchId: Int,
                batchCode: String,
                status: Int,
                enrollmentDate: String?
            ) {
                showBatchOptionsSheet(metaData?.getStudentId(), batchCode, status, enrollmentDate, batchId)
            }

            // Students and premium users always open the student details screen, whatever
            // canAccess says. Anyone else opens tutor details only if canAccess is true or the
            // code matches openedBatchCode ignoring case, so "AB12" matches "ab12". Otherwise the
            // tap does nothing.
            override fun onAccessClick(canAccess: Boolean, batchCode: String?) {
                if (presenter.isStudent() || presenter.isPremium()) {
                    val intent = Intent(requireContext(), StudentBatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    startActivity(intent)
                } else if(canAccess || openedBatchCode?.equals(batchCode, true) == true) {
                    val intent = Intent(requireContext(), BatchDetailsActivity::class.java)
                    intent.putExtra("PARAM_BATCH_CODE", batchCode)
                    startActivity(intent)
                }
            }
        })
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter
        // The first load runs only when the tab is visible and nothing has been loaded yet, so
        // running setupViews again does not trigger a duplicate request.
        if (isFragmentVisible && !isDataLoaded()) {
            onAddSuccess()
        }
    }

    private fun showEnterBatchCodeDialog() {
        val title = getString(R.string.enter_batch_code)
        val negBtnText = getString(R.string.cancel)
        val posBtnText = getString(R.string.ok)
        val hintText = getString(R.string.fragment_batch_info_tv_batch_code_text)
        inputDialog = CommonInputDialog.newInstance(title, negBtnText, posBtnText, hintText, false, null)
        inputDialog?.setInputListener(object : InputDialogListener {
            override fun onSubmit(text: String) {
                // Non-empty input is cleared, the progress view is shown and the code is
                // lowercased before it is sent, so "AB12" goes out as "ab12". Empty input only
                // shows a snackbar and leaves the dialog open.
                if (!TextUtils.isEmpty(text)) {
                    inputDialog?.setInputText("")
                    showProgress()
                    presenter.moveStudentToBatch(text.lowercase(), metaData?.getStudentId())
                    inputDialog?.dismiss()
                } else
                    showSnackbar(getString(R.string.batch_code_cant_empty))
            }

            // Cancel also clears the field, so the next time the dialog opens it starts empty.
            override fun onCancel(text: String) {
                inputDialog?.setInputText("")
                inputDialog?.dismiss()
            }
        })
    }

    /**
     * The picker opens under request code 1234, and its result is handled in onActivityResult.
     */
    override fun showBatches(batchesList: ArrayList<BatchBaseModel>) {
        showRecyclerView()
        val intent = Intent(requireContext(), SelectMultiItemActivity::class.java)
        intent.putParcelableArrayListExtra("param_selectable_list", batchesList)
        startActivityForResult(intent, 1234)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        // Students are added only for request 1234 with RESULT_OK, a non-null intent, and metaData
        // that has a valid mobile number or email. A missing selection becomes an empty list, and
        // a null name, mobile or email is sent as "".
        if (requestCode == 1234 && resultCode == Activity.RESULT_OK && intent != null && metaData != null && (ViewUtils.isValid(metaData?.getMobile()) || ViewUtils.isValid(metaData?.getEmail()))) {
            presenter.addStudent(
                metaData?.getName() ?: "",
                metaData?.getMobile() ?: "",
                intent.getParcelableArrayListExtra<BatchBaseModel>("param_selected_items")
                    ?: ArrayList(),
                metaData?.getEmail() ?: ""
            )
        }
    }

    /**
     * The list reloads only when both the user id and the tab category exist. Data is marked as
     * loaded only after the request has actually gone out, so a skipped call lets a later
     * setupViews try again.
     */
    override fun onAddSuccess() {
        if (metaData?.getUserId() != null && tab?.getTabCategory() != null) {
            presenter.loadBatchProgress(metaData?.getUserId()!!, tab?.getTabCategory()!!)
            setDataLoaded(true)
        }
    }

    override fun onRetry() {
        onAddSuccess()
    }

    /**
     * Nothing happens before injection. A student sees the code dialog, shown only if it is not
     * already added, so it is not shown twice. A teacher on free trial loads batches, which leads
     * to showBatches. Any other role does nothing.
     */
    private fun handleAddToBatch() {
        if (!::presenter.isInitialized)
            return
        if (presenter.isStudent())
            inputDialog?.let {
                if (!it.isAdded)
                    it.show(childFragmentManager, CommonInputDialog.TAG)
            }
        else if (presenter.isTeacher() && presenter.isFreeTrial())
            presenter.loadBatches()
    }

    /**
     * This is the counterpart of hideProgress and stops the swipe spinner only if it is running.
     */
    override fun clearInput() {
        if (binding.swipeRefresh.isRefreshing)
            binding.swipeRefresh.isRefreshing = false
    }

    override fun onStatusUpdated() {
        // The list reloads first. Then three events go to the application event bus, in this
        // order: PollTimerHelper(true), PollTimerHelper(false) and SingleLiveEvent.
        onAddSuccess()
        (requireContext().applicationContext as ValmeraApplication).eventBus().post(PollTimerHelper(true))
        (requireContext().applicationContext as ValmeraApplication).eventBus().post(PollTimerHelper(false))
        (requireContext().applicationContext as ValmeraApplication).eventBus().post(SingleLiveEvent())
    }

    private fun showRecyclerView() {
        binding.emptyState.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
        // Showing the list always asks the host to hide its progress view as well.
        progressListener?.setProgressVisible(false)
    }

    private fun showBatchOptionsSheet(
        userId: Int?,
        batchCode: String,
        status: Int,
        enrollmentDate: String?,
        batchId: Int
    ) {
        // A new dialog and a freshly inflated layout are created on every call, so old listeners
        // never carry over between batches.
        bottomSheetDialog = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottomsheet_chats_new, null)
        tvAttendanceHistoryBatchOption = view.findViewById(R.id.tv_option_1)
        tvAttendanceHistoryBatchOption?.apply {
            setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_calendar_outline, 0, 0, 0)
            text = getString(R.string.view_attendance_history)
            visibility = View.VISIBLE
        }
        if (presenter.isTeacher()) {
            tvToggle = view.findViewById(R.id.tv_option_2)
            tvToggle?.apply {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_inactive, 0, 0, 0)
                // A status of YES gives the make-inactive text and NO gives the make-active text.
                // Any other value keeps the text that comes from the layout.
                if (status == AppConstants.YesNo.YES.value)
                    text = getString(R.string.make_inactive_in_batch)
                else if (status == AppConstants.YesNo.NO.value)
                    text = getString(R.string.make_active_in_batch)
                visibility = View.VISIBLE
            }
            tvDeleteFromBatch = view.findViewById(R.id.tv_option_3)
            tvDeleteFromBatch?.apply {
                setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_delete_new, 0, 0, 0)
                text = getString(R.string.dalete_from_batch)
                visibility = View.VISIBLE
            }
        }

        tvCancel = view.findViewById(R.id.tv_cancel)
        tvCancel?.setOnClickListener {
            onCancelClick(it)
        }
        bottomSheetDialog?.setContentView(view)
        // Listeners are attached after setContentView. For non-teachers tvToggle and
        // tvDeleteFromBatch are null, so only the attendance and cancel options respond.
        tvAttendanceHistoryBatchOption?.setOnClickListener { onViewAttendanceClick(userId, batchCode, batchId, enrollmentDate, it) }
        tvToggle?.setOnClickListener { onToggleActiveClick(status, userId, batchCode, it) }
        tvDeleteFromBatch?.setOnClickListener { onDeleteClick(userId, batchCode, it) }
        bottomSheetDialog?.show()
    }


    /**
     * The sheet closes first. When userId is null no screen opens. The enrollment date is passed
     * as PARAM_BATCH_CREATED_DATE, with a student model whose only field set is studentId.
     */
    private fun onViewAttendanceClick(userId: Int?, batchCode: String, batchId: Int, createdAt: String?, view: View?) {
        bottomSheetDialog?.dismiss()
        userId?.let {
            val intent = Intent(context, StudentAttendanceActivity::class.java)
            intent.putExtra("PARAM_BATCH_CODE", batchCode)
            intent.putExtra("PARAM_BATCH_ID", batchId)
            intent.putExtra("PARAM_BATCH_CREATED_DATE", createdAt)
            intent.putExtra("PARAM_STUDENT", StudentBaseModel().apply {
                studentId = userId
            })
            startActivity(intent)
        }
    }

    private fun onToggleActiveClick(status: Int, userId: Int?, batchCode: String, view: View) {
        bottomSheetDialog?.dismiss()
        // The icon, title and message all depend on whether the status is YES. The message
        // includes the student's name, or "" if there is none.
        ConfirmDialog(requireContext(),
            1,
            if (status == AppConstants.YesNo.YES.value) R.drawable.ic_unpublish_course else R.drawable.ic_publish_course,
            "${getString(if (status == AppConstants.YesNo.YES.value) R.string.make_inactive else R.string.make_active)}",
            if (status == AppConstants.YesNo.YES.value) String.format(getString(R.string.are_you_sure_you_wannna_make_inactive_batch), metaData?.getName()?:"") else String.format(getString(
                R.string.are_you_sure_you_wannna_make_active_batch), metaData?.getName()?:""
            ), getString(R.string.okay),
            object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(position: Int) {
                    // The current status is passed, not the flipped one. The result comes back
                    // through onStatusUpdated.
                    presenter.updateStudentStatus(userId, batchCode, status)
                }

                override fun onCancel(position: Int) {

                }
            },
            false,
            "").show()

    }

    private fun onDeleteClick(userId: Int?, batchCode: String, view: View) {
        bottomSheetDialog?.dismiss()
        ConfirmDialog(requireContext(),
            1,
            R.drawable.ic_delete_dialog,
            "${getString(R.string.delete)}",
            String.format(getString(R.string.are_you_sure_you_wannna_delete_from_batch), metaData?.getName()?:""),
            getString(R.string.okay),
            object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm(position: Int) {
                    if (presenter.isTeacher())
                        // Removal is confirmed here, and the result comes back through
                        // onRemoveSuccess.
                        presenter.removeStudentFromBatch(userId, batchCode)
                    else
                        presenter.removeStudentFromBatch(userId, batchCode)
                }

                override fun onCancel(position: Int) {

                }
            },
            false,
            "").show()

    }

    private fun onCancelClick(view: View) {
        bottomSheetDialog?.dismiss()
    }

    private fun onAddToBatchClick(view: View) {
        handleAddToBatch()
    }

    override fun onRemoveSuccess() {
        // This follows the same steps as onStatusUpdated: a reload, then the same three bus events
        // in the same order.
        onAddSuccess()
        (requireContext().applicationContext as ValmeraApplication).eventBus().post(PollTimerHelper(true))
        (requireContext().applicationContext as ValmeraApplication).eventBus().post(PollTimerHelper(false))
        (requireContext().applicationContext as ValmeraApplication).eventBus().post(SingleLiveEvent())
    }

    /**
     * The host activity implements this interface, and onAttach checks for it.
     */
    interface ProgressVisibilityListener {
        fun setProgressVisible(isVisible: Boolean)
    }
}
