/*
 * PARAM_TAG fixes the status, which picks the title, the adapter's mode and which group of the
 * presenter's reply is shown. Rows come either from the JSON in PARAM_INSTALMENTS, parsed with
 * Gson, or from presenter.fetchPayments, whose reply arrives in showPayments. show replaces the
 * adapter's list and toggles the empty text. A successful payment sets RESULT_OK and loads the
 * group again through the presenter.
 */
package co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.installments.InstalmentAdapter
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.payments.transactions.FeeTransaction
import co.valmera.app.data.model.studentprofile.payments.PaymentsResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.student.payfee.PayFeeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import payments.PaymentsPresenter
import payments.PaymentsView

/**
 * One group of a user's instalments (PARAM_TAG 1 unpaid, 2 upcoming, 3 paid) in app.installments'
 * rows. The profile's payments tab hands the group over as JSON; without it (the student's home
 * drawer) and after a payment the group is loaded through the payments presenter. An active unpaid
 * or upcoming instalment opens [PayFeeActivity].
 */
class PaymentsListingActivity : BaseActivity(), PaymentsView, InstalmentAdapter.OnInstalmentClickListener {

    /**
     * Injected after setContentView; onDestroy checks isInitialized before detaching it.
     */
    lateinit var presenter: PaymentsPresenter<PaymentsView>
    private lateinit var adapter: InstalmentAdapter
    /**
     * Any tag other than 2 or 3 is treated as unpaid in the title and in showPayments.
     */
    private var status = STATUS_UNPAID

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payments_listing)
        activityComponent.injectPaymentsListingActivity(this)
        presenter.attachView(this)
        status = intent.getIntExtra(PARAM_TAG, STATUS_UNPAID)
        // PARAM_TITLE wins; without it the status picks the text, e.g. tag 3 gives
        // fees_paid_title.
        requireViewById<TextView>(R.id.tv_payments_title).text = intent.getStringExtra(PARAM_TITLE) ?: getString(
            when (status) {
                STATUS_UPCOMING -> R.string.fees_upcoming_title
                STATUS_PAID -> R.string.fees_paid_title
                else -> R.string.fees_unpaid_title
            }
        )
        // The adapter gets the same status.
        adapter = InstalmentAdapter(status)
        adapter.setListener(this)
        val list = requireViewById<RecyclerView>(R.id.rv_instalments)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        val given = intent.getStringExtra(PARAM_INSTALMENTS)
        // The JSON must be an array of FeeTransaction; Gson throws on malformed JSON. With no JSON
        // the group is loaded.
        if (given != null) show(Gson().fromJson(given, Array<FeeTransaction>::class.java).toList()) else load()
    }

    private fun load() {
        // -1, which newIntent writes for a null user, falls back to the signed-in user's id from
        // the data manager.
        val userId = intent.getIntExtra(PARAM_USER_ID, -1).takeIf { it != -1 }
            ?: (application as ValmeraApplication).getDataManager().userId
        // Category defaults to 4, the payments tab's.
        presenter.fetchPayments(userId, intent.getIntExtra(PARAM_TAB_CATEGORY, TAB_CATEGORY_PAYMENTS))
    }

    override fun showPayments(data: PaymentsResponseModel.Data.ResponseData?) {
        // With no data or no such group, an empty list is shown and the empty text appears.
        val groups = data?.instalmentData
        show(
            when (status) {
                STATUS_UPCOMING -> groups?.upcomingInstalments
                STATUS_PAID -> groups?.paidInstalments
                else -> groups?.dueInstalments
            } ?: emptyList()
        )
    }

    private fun show(instalments: List<FeeTransaction>) {
        // Replaces rather than appends, so reloading after a payment does not duplicate rows.
        adapter.instalments.clear()
        adapter.instalments.addAll(instalments)
        adapter.notifyDataSetChanged()
        requireViewById<View>(R.id.tv_payments_empty).visibility = if (instalments.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onInstalmentClicked(feeTransaction: FeeTransaction) {
        // Paid rows ignore clicks.
        if (status == STATUS_PAID) return
        // Only an instalment whose isActive equals ApiValue.YES's value opens payment; any other
        // shows a message.
        if (feeTransaction.isActive == AppConstants.ApiValue.YES.value) {
            startActivityForResult(
                Intent(this, PayFeeActivity::class.java)
                    .putParcelableArrayListExtra(PayFeeActivity.PARAM_TRANSACTIONS, arrayListOf(feeTransaction)),
                REQUEST_PAY
            )
        } else {
            showMessage(R.string.fees_inactive_instalment)
        }
    }

    /** A payment made changes the groups: this one is loaded again, and the caller reloads its own. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_PAY && resultCode == RESULT_OK) {
            // Set here, so the caller sees RESULT_OK even if the user leaves this screen right
            // after.
            setResult(RESULT_OK)
            // Always reloads through the presenter, even when the screen opened with JSON.
            load()
        }
    }

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_TAG = "param_tag"
        const val PARAM_TITLE = "param_title"
        const val PARAM_INSTALMENTS = "param_instalments"
        const val PARAM_USER_ID = "param_user_id"
        const val PARAM_TAB_CATEGORY = "param_tab_category"
        const val STATUS_UNPAID = 1
        const val STATUS_UPCOMING = 2
        const val STATUS_PAID = 3
        /** The payments tab's category among a student's profile tabs. */
        const val TAB_CATEGORY_PAYMENTS = 4
        /**
         * Request code for PayFeeActivity; onActivityResult matches on it.
         */
        private const val REQUEST_PAY = 776

        /** The group [tag] of [userId]'s instalments; [instalments] is the group as JSON, or null to load it. */
        @JvmStatic
        fun newIntent(
            context: Context, tag: Int, title: String?, instalments: String?, userId: Int?, tabCategory: Int?
        ): Intent = Intent(context, PaymentsListingActivity::class.java)
            .putExtra(PARAM_TAG, tag)
            .putExtra(PARAM_TITLE, title)
            .putExtra(PARAM_INSTALMENTS, instalments)
            .putExtra(PARAM_USER_ID, userId ?: -1)
            .putExtra(PARAM_TAB_CATEGORY, tabCategory ?: TAB_CATEGORY_PAYMENTS)
    }
}
