/*
 * Shows a user's fee payments inside a profile tab: it inflates a swipe-refreshable list, asks the
 * presenter for payments, and renders the returned summary and due, upcoming and paid instalments,
 * or an empty state. Tapping a transaction inflates a fresh bottom sheet, stores its views in
 * shared fields, and only then binds the transaction into them, so each create call must come
 * before its bind. Buttons on the sheet launch pay, record, edit, reminder, receipt and
 * view-record actions, which differ for tutors and students. Every activity launched here for a
 * result uses one of five request codes, and each of them triggers a refetch when it returns.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import analytics.AnalyticsTracker
import app.ui.binding.FragmentPaymentsBinding
import payments.PaymentsAdapter
import payments.PaymentsPresenter
import payments.PaymentsView
import co.valmera.app.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.ui.tutor.feemanagement.downloadreceipt.DownloadPaymentReceiptService
import co.valmera.app.ui.tutor.feemanagement.feerecord.FeeRecordActivity
import co.valmera.app.ui.tutor.feemanagement.feerecord.installments.PaymentsInstallmentsActivity
import co.valmera.app.ui.tutor.feemanagement.recordpayment.RecordPaymentActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.AppUtils
import co.valmera.app.utils.DurationUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.Gson
import app.ui.view.DateConstants
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import javax.inject.Inject

/**
 * Serves as the PaymentsView handed to the presenter in initPresenter; the loading, empty-state
 * and showPayments overrides below are this fragment's side of that contract.
 */
class PaymentsFragment : BaseProfileTabFragment(), PaymentsView {

    /**
     * Assigned in onCreateView; because it is lateinit, touching it before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentPaymentsBinding

    /**
     * Filled by getComponent().inject(this) in initPresenter, which must run before attachView or
     * any presenter call.
     */
    @Inject
    lateinit var presenter: PaymentsPresenter<PaymentsView>

    private var adapter: PaymentsAdapter? = null
    /**
     * Built in onViewCreated and used only for the relative date in the tutor's unpaid sheet,
     * where the !! on its parse result relies on onViewCreated having already run.
     */
    private var isoDateFormat: SimpleDateFormat? = null
    /**
     * Both sheets are rebuilt on every tap, so these hold only the most recently created dialog,
     * and dismiss calls affect that one.
     */
    private var unpaidDetailsSheet: BottomSheetDialog? = null
    private var paidDetailsSheet: BottomSheetDialog? = null
    /**
     * These view fields point into whichever sheet was inflated last; both create methods reassign
     * name, installment, amount and notes, so after a paid sheet is built they no longer refer to
     * the unpaid sheet's views.
     */
    private var nameView: TextView? = null
    private var editView: View? = null
    private var installmentView: TextView? = null
    private var dateView: TextView? = null
    private var amountView: TextView? = null
    private var dueDateView: TextView? = null
    private var notesView: TextView? = null
    private var recordPaymentView: TextView? = null
    private var sendReminderView: TextView? = null
    private var payFeesView: TextView? = null
    private var payFeesWithEzCredLayout: LinearLayout? = null
    private var paymentModeView: TextView? = null
    private var receiptDateView: TextView? = null
    private var downloadReceiptView: TextView? = null
    private var viewRecordView: TextView? = null

    companion object {
        /**
         * MetaData is stored as a parcelable, but Tab is serialised to a JSON string with Gson;
         * both go under the base class keys.
         */
        fun create(data: MetaData?, tabData: Tab): PaymentsFragment = PaymentsFragment().apply {
            arguments = Bundle().apply {
                putParcelable(BaseProfileTabFragment.KEY_META_DATA, data)
                putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tabData, Tab::class.java))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Runs before inflation so the presenter is injected and attached before any view
        // callback; onDestroyView detaches it.
        initPresenter()
        binding = FragmentPaymentsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View?) {
        // The 'Z' is quoted as a literal, so the parser would assume the device zone unless GMT is
        // set explicitly; setting it makes a trailing Z string parse as UTC.
        isoDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        adapter = PaymentsAdapter().apply {
            setOnTransactionClickListener(object : PaymentsAdapter.OnTransactionClickListener {
                override fun onTransactionClick(feeTransaction: FeeTransaction) {
                    try {
                        // Only an exact match with the YES API value counts as paid; any other
                        // value, null included, falls into the unpaid branches.
                        if (feeTransaction.isPaid == AppConstants.ApiValue.YES.value) {
                            /*
                             * Paid Transactions
                             */
                            createPaidDetailsSheet()
                            bindPaidTransaction(feeTransaction)
                            paidDetailsSheet?.show()
                        } else {
                            // Tutors get the sheet with edit, record-payment and reminder actions;
                            // students get the pay-fees actions.
                            if (presenter.isTutor()) {
                                /*
                                 * Unpaid Transactions as seen by the tutor
                                 */
                                createUnpaidDetailsSheet()
                                bindStudentUnpaidTransaction(feeTransaction)
                                unpaidDetailsSheet?.show()
                            } else {
                                /*
                                 * Unpaid Transactions as seen by the student
                                 */
                                createUnpaidDetailsSheet()
                                bindUnpaidTransaction(feeTransaction)
                                unpaidDetailsSheet?.show()
                            }
                        }
                    } catch (ignored: ParseException) {
                        ignored.printStackTrace()
                    }
                }
            })
        }

        adapter?.setOnInstalmentsClickListener(object : PaymentsAdapter.OnInstalmentsClickListener {
            override fun onInstalmentsClick(tag: Int, title: String, instalments: String) {
                // tag, title and instalments come from the adapter row; request code 1234 is one
                // of those onActivityResult answers with a refetch.
                startActivityForResult(
                    PaymentsListingActivity.newIntent(
                        requireContext(), tag, title, instalments,
                        metaData?.userId, tab?.tabCategory
                    ),
                    1234
                )
            }
        })

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Pull-to-refresh reuses the same fetch as the initial load.
        binding.swipeRefresh.setOnRefreshListener {
            refreshPayments()
        }
        // Loads at once only when the tab is visible and nothing has been loaded; otherwise the
        // fetch waits for a later onPaymentsLoaded call.
        if (isFragmentVisible && !isDataLoaded()) {
            onPaymentsLoaded()
        }
    }

    private fun initPresenter() {
        getComponent().inject(this)
        presenter.attachView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
    }

    /**
     * Starts the fetch and then switches the base loading state on.
     */
    override fun onPaymentsLoaded() {
        refreshPayments()
        showLoadingState(true)
    }

    @SuppressLint("SetTextI18n")
    override fun showEmptyState() {
        binding.emptyState.root.visibility = View.VISIBLE
        binding.recyclerView.visibility = View.GONE
        if (presenter.isTutor()) {
            binding.emptyState.emptyTitle.text = getString(R.string.no_payment_records)
            binding.emptyState.emptySubtitle.text =
                getString(R.string.its_super_easy_and_convenient_manage_payments_online)
            binding.emptyState.emptyButton.visibility = View.VISIBLE
            binding.emptyState.emptyButton.text = getString(R.string.add_payment_record)
            // A tap on the empty-state area only runs onAddRecordClick, while the button runs the
            // access and pro checks in onAddPaymentClick.
            binding.emptyState.root.setOnClickListener { onAddRecordClick(it) }
            binding.emptyState.emptyButton.setOnClickListener { onAddPaymentClick(it) }
        } else {
            if (presenter.hasAppliedFilters()) {
                binding.emptyState.emptyTitle.text = getString(R.string.no_payment_records)
                // The subtitle is cleared here but its visibility is left unchanged, unlike the
                // no-filter branch, which hides it.
                binding.emptyState.emptySubtitle.text = ""
                binding.emptyState.emptyButton.visibility = View.GONE
            } else {
                binding.emptyState.emptyTitle.text = getString(
                    R.string.you_dont_have_any_transactions_to_show
                )
                binding.emptyState.emptyButton.visibility = View.GONE
                binding.emptyState.emptySubtitle.visibility = View.GONE
            }
        }
    }

    override fun showLoading() {
        // The checks keep the refresh indicator from being set again to the state it already has.
        if (!binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = true
        }
    }

    override fun hideLoading() {
        if (binding.swipeRefresh.isRefreshing) {
            binding.swipeRefresh.isRefreshing = false
        }
    }

    /**
     * Null sections become empty lists, so the adapter always receives three non-null lists; the
     * summary alone may be null.
     */
    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        showList()
        adapter?.updateData(
            data?.summary,
            data?.instalmentData?.dueInstalments ?: ArrayList(0),
            data?.instalmentData?.upcomingInstalments ?: ArrayList(0),
            data?.instalmentData?.paidInstalments ?: ArrayList(0)
        )
    }

    private fun showList() {
        binding.emptyState.root.visibility = View.GONE
        binding.recyclerView.visibility = View.VISIBLE
    }

    /**
     * The student's view of an unpaid instalment; the tax comes from the transaction's own
     * taxValue, and the tutor-only actions are hidden.
     */
    private fun bindUnpaidTransaction(transaction: FeeTransaction) {
        nameView?.text = transaction.transactionName
        installmentView?.text = String.format(
            Locale.getDefault(), getString(R.string.installment_number),
            transaction.instalmentNumber
        )
        // Students see only the formatted due date, not the relative date line.
        dateView?.visibility = View.GONE
        val amount = AppUtils.calculateAmountWithTax(
            transaction.discountedAmount, transaction.taxType, transaction.taxValue
        )
        amountView?.text = DurationUtils.getInstance().formatCurrency(amount.toString())
        dueDateView?.text = DateConstants.formatDate(
            transaction.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateConstants.DEFAULT_ZONE
        )
        // Notes are shown with a label prefix when remarks are non-empty and hidden when they are
        // null or empty.
        if (!TextUtils.isEmpty(transaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(
                Locale.getDefault(), "%s%s",
                getString(R.string.notes_with_colon), transaction.remarks
            )
        } else {
            notesView?.visibility = View.GONE
        }
        editView?.visibility = View.GONE
        recordPaymentView?.visibility = View.GONE
        sendReminderView?.visibility = View.GONE
        /*
         * Ez Credit Button Visiblity with Pay Full Fees
         */
        payFeesView?.text = getString(R.string.pay_fees)
        if (transaction.ezEMIActive == AppConstants.ApiValue.YES.value) {
            payFeesView?.text = getString(R.string.pay_full_fees)
            payFeesWithEzCredLayout?.visibility = View.VISIBLE
            payFeesWithEzCredLayout?.setOnClickListener { onPayWithEzCredClick(transaction, it) }
        } else {
            payFeesWithEzCredLayout?.visibility = View.GONE
        }
        payFeesView?.visibility = View.VISIBLE
        payFeesView?.setOnClickListener { onPayFeesClick(transaction, it) }
    }

    @Throws(ParseException::class)
    private fun bindStudentUnpaidTransaction(transaction: FeeTransaction) {
        nameView?.text = transaction.student.name
        installmentView?.text = String.format(
            Locale.getDefault(), getString(R.string.installment_name_number),
            transaction.transactionName, transaction.instalmentNumber
        )
        // The timestamp is parsed as UTC and rendered relative to now at day resolution, so a due
        // date three days ahead reads like "In 3 days".
        dateView?.text = DateUtils.getRelativeTimeSpanString(
            isoDateFormat?.parse(transaction.dueDate)!!.time,
            System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS
        )
        // The tax value here is taken from presenter.getInstituteTaxValue() rather than from the
        // transaction, as the other two bind methods do.
        val amount = AppUtils.calculateAmountWithTax(
            transaction.discountedAmount, transaction.taxType, presenter.getInstituteTaxValue()
        )
        amountView?.text = DurationUtils.getInstance().formatCurrency(amount.toString())
        dueDateView?.text = DateConstants.formatDate(
            transaction.dueDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateConstants.DEFAULT_ZONE
        )
        if (!TextUtils.isEmpty(transaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(
                Locale.getDefault(), "%s%s",
                getString(R.string.notes_with_colon), transaction.remarks
            )
        } else {
            notesView?.visibility = View.GONE
        }
        // Edit, record and reminder keep the visibility set in the freshly inflated layout; only
        // their click handlers are attached, and pay-fees is hidden.
        editView?.setOnClickListener { onEditClick(transaction, it) }
        recordPaymentView?.setOnClickListener { onRecordPaymentClick(transaction, it) }
        sendReminderView?.setOnClickListener { onSendReminderClick(transaction, it) }
        payFeesView?.visibility = View.GONE
    }

    /**
     * Students see the transaction name with a plain instalment number; tutors see the student's
     * name with the transaction name and instalment number.
     */
    private fun bindPaidTransaction(transaction: FeeTransaction) {
        if (!presenter.isTutor()) {
            nameView?.text = transaction.transactionName
            installmentView?.text = String.format(
                Locale.getDefault(), getString(R.string.installment_number),
                transaction.instalmentNumber
            )
        } else {
            nameView?.text = transaction.student.name
            installmentView?.text = String.format(
                Locale.getDefault(), getString(R.string.installment_name_number),
                transaction.transactionName, transaction.instalmentNumber
            )
        }
        paymentModeView?.text = String.format(
            Locale.getDefault(), getString(R.string.paid_by_paymentmode),
            transaction.paymentMode
        )
        val amount = AppUtils.calculateAmountWithTax(
            transaction.discountedAmount, transaction.taxType, transaction.taxValue
        )
        amountView?.text = DurationUtils.getInstance().formatCurrency(amount.toString())
        // The paid sheet shows the receipt date, formatted the same way as the due date in the
        // unpaid sheets.
        receiptDateView?.text = DateConstants.formatDate(
            transaction.receiptDate, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            DateConstants.DEFAULT_ZONE
        )
        if (!TextUtils.isEmpty(transaction.remarks)) {
            notesView?.visibility = View.VISIBLE
            notesView?.text = String.format(
                Locale.getDefault(), "%s%s",
                getString(R.string.notes_with_colon), transaction.remarks
            )
        } else {
            notesView?.visibility = View.GONE
        }
        downloadReceiptView?.setOnClickListener { onDownloadReceiptClick(transaction, it) }
        // Viewing the fee record is offered only to tutors.
        if (!presenter.isTutor()) {
            viewRecordView?.visibility = View.GONE
        } else {
            viewRecordView?.visibility = View.VISIBLE
            viewRecordView?.setOnClickListener { onViewRecordClick(transaction, it) }
        }
    }

    /**
     * Each call inflates a new layout with no parent, so the root's layout_* attributes are
     * ignored, and it reassigns the shared view fields that the following bind writes into.
     */
    private fun createPaidDetailsSheet() {
        paidDetailsSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_paid_details, null)
        nameView = view.findViewById(R.id.tv_name)
        installmentView = view.findViewById(R.id.tv_installment)
        paymentModeView = view.findViewById(R.id.tv_payment_mode)
        amountView = view.findViewById(R.id.tv_amount)
        receiptDateView = view.findViewById(R.id.tv_receipt_date)
        notesView = view.findViewById(R.id.tv_notes)
        downloadReceiptView = view.findViewById(R.id.tv_download_receipt)
        viewRecordView = view.findViewById(R.id.tv_view_record)
        paidDetailsSheet?.setContentView(view)
    }

    /**
     * Also assigns edit, date, due-date, record, reminder and pay views, which the paid sheet
     * leaves untouched from earlier taps.
     */
    private fun createUnpaidDetailsSheet() {
        unpaidDetailsSheet = BottomSheetDialog(requireContext())
        val view = layoutInflater.inflate(R.layout.layout_bottom_sheet_unpaid_upcoming_details, null)
        nameView = view.findViewById(R.id.tv_name)
        editView = view.findViewById(R.id.ll_edit)
        installmentView = view.findViewById(R.id.tv_installment)
        dateView = view.findViewById(R.id.tv_date)
        amountView = view.findViewById(R.id.tv_amount)
        dueDateView = view.findViewById(R.id.tv_due_date)
        notesView = view.findViewById(R.id.tv_notes)
        recordPaymentView = view.findViewById(R.id.tv_record_payment)
        sendReminderView = view.findViewById(R.id.tv_send_reminder)
        payFeesView = view.findViewById(R.id.tv_pay_fees)
        payFeesWithEzCredLayout = view.findViewById(R.id.ll_pay_fees_with_ez_cred)
        unpaidDetailsSheet?.setContentView(view)
    }

    /**
     * The !! assertions throw NullPointerException when metaData, its userId, tab or its
     * tabCategory is null.
     */
    private fun refreshPayments() {
        presenter.fetchPayments(
            metaData?.userId!!, tab?.tabCategory!!
        )
    }

    // The event name is not reported anywhere; only the user id is read.
    private fun trackEvent(event: String) {
        metaData?.userId
    }

    private fun onAddRecordClick(view: View) {
        trackEvent("Profile_Payment_NewRecord_Click")
    }

    /**
     * Three outcomes: no faculty access shows an error, access without pro opens the upgrade
     * sheet, and a pro user opens FeeRecordActivity with request code 991.
     */
    private fun onAddPaymentClick(view: View) {
        if (presenter.hasFacultyAccess()) {
            if (presenter.isPro()) {
                startActivityForResult(
                    Intent(activity, FeeRecordActivity::class.java),
                    991
                )
            } else {
                UpgradeProTutorFragment().show(childFragmentManager, UpgradeProTutorFragment.TAG)
            }
        } else {
            showMessage(R.string.faculty_access_error)
        }
    }

    private fun onDownloadReceiptClick(transaction: FeeTransaction, view: View) {
        // The analytics event is sent with an empty property map before the download attempt, and
        // the sheet is dismissed whatever that attempt does.
        AnalyticsTracker.sendEvent("Profile_Course Receipt", HashMap<String, Any>(), requireContext())
        if (presenter.isTutor()) {
            downloadReceipt(transaction)
        } else {
            downloadReceipt(transaction)
        }
        paidDetailsSheet?.dismiss()
    }

    private fun onViewRecordClick(transaction: FeeTransaction, view: View) {
        // Only the id is set on the FeeRecord; request code 13222 is shared with onEditClick, and
        // both lead to a refetch.
        val record = FeeRecord()
        record.id = transaction.userFeeId
        startActivityForResult(Intent(
            activity, PaymentsInstallmentsActivity::class.java
        ).putExtra("param_fee_record", record),
            13222)
        paidDetailsSheet?.dismiss()
    }

    private fun onPayWithEzCredClick(transaction: FeeTransaction, view: View) {
        // The sheet is dismissed first; only an instalment whose isActive equals YES is passed by
        // id to presenter.payWithEzCred.
        unpaidDetailsSheet?.dismiss()
        if (transaction.isActive == AppConstants.ApiValue.YES.value) {
            presenter.payWithEzCred(transaction.id)
        } else {
            showMessage(getString(R.string.you_can_pay_fees_active_instalments_only))
        }
    }

    private fun onPayFeesClick(transaction: FeeTransaction, view: View) {
        // The chosen transaction goes to PayFeeActivity as a one-element list under
        // PARAM_TRANSACTIONS.
        if (transaction.isActive == AppConstants.ApiValue.YES.value) {
            startActivityForResult(Intent(activity, PayFeeActivity::class.java)
                .putParcelableArrayListExtra("PARAM_TRANSACTIONS", arrayListOf(transaction)),
                776)
        } else {
            showMessage(R.string.you_can_pay_fees_active_instalments_only)
        }
        unpaidDetailsSheet?.dismiss()
    }

    /**
     * Editing opens the same instalments screen with the same extra and request code as viewing a
     * record.
     */
    private fun onEditClick(transaction: FeeTransaction, view: View) {
        val record = FeeRecord()
        record.id = transaction.userFeeId
        startActivityForResult(Intent(
            activity, PaymentsInstallmentsActivity::class.java
        ).putExtra("param_fee_record", record),
            13222)
        unpaidDetailsSheet?.dismiss()
    }

    private fun onRecordPaymentClick(transaction: FeeTransaction, view: View) {
        // Recording a payment is allowed only for an active instalment; the whole transaction is
        // passed as the extra.
        if (transaction.isActive == AppConstants.ApiValue.YES.value) {
            startActivityForResult(Intent(activity, RecordPaymentActivity::class.java).
            putExtra("param_fee_transaction", transaction),
                4521)
        } else {
            showMessage(R.string.make_instalment_active_first)
        }
        unpaidDetailsSheet?.dismiss()
    }

    private fun onSendReminderClick(transaction: FeeTransaction, view: View) {
        if (transaction.isActive == AppConstants.ApiValue.YES.value) {
            // The reminder carries the fee record id, the instalment id and the current user's id.
            presenter.sendReminder(
                transaction.userFeeId,
                transaction.id, presenter.getCurrentUserId()
            )
        } else {
            showMessage(R.string.make_instalment_active_first)
        }
        unpaidDetailsSheet?.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A refetch happens for any of these codes whatever the resultCode is, so a cancelled
        // screen also reloads the list.
        if(requestCode == 991 ||
            requestCode == 13222 ||
            requestCode == 776 ||
            requestCode == 4521 ||
            requestCode == 1234) {
            presenter.fetchPayments(
                metaData?.userId!!, tab?.tabCategory!!
            )
        }
    }

    private fun downloadReceipt(transaction: FeeTransaction) {
        // A null or empty receiptUrl only shows a message; otherwise the write-storage permission
        // decides between downloading and asking for it.
        if (!TextUtils.isEmpty(transaction.receiptUrl)) {
            if (hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // The URL is nested in a Bundle under param_bundle before the service starts, and
                // a toast then points the user to the notification.
                requireActivity().startService(Intent(
                    activity,
                    DownloadPaymentReceiptService::class.java
                )
                    .putExtra(
                        "param_bundle",
                        Bundle().apply {
                            putString(
                                "param_download_url",
                                transaction.receiptUrl
                            )
                        }
                    ))
                showToast(R.string.receipt_being_downloaded_check_notification)
            } else {
                // Uses request code 3, with the permission array from the presenter spread into
                // varargs; nothing is downloaded on this call.
                requestPermissions(3,
                    *presenter.getPermissionsToRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE))
            }
        } else {
            showMessage(getString(R.string.receipt_not_available_currently))
        }
    }
}
