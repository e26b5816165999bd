/*
 * Shows a fee record's instalments through an injected presenter that does the loading and holds
 * the results, while this activity only draws what the presenter exposes. The record is read from
 * the intent and passed to showFeeRecord. The presenter answers through the ScenePlaybackView
 * callbacks: showCount for a loaded record, showRetry for a failure and showScene for a picked
 * instalment. The view callbacks read totals, the record and the instalment list from the
 * presenter's properties, not from their arguments. The presenter must be injected and attached
 * before the first load, and it is detached in onDestroy.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import app.playback.FeeRecordInstallmentsView
import app.playback.ScenePlaybackView
import co.valmera.app.R
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.ui.base.BaseActivity
import scenes.SceneItem
import javax.inject.Inject

/**
 * A fee record's instalments (extra param_fee_record: a FeeRecord with its id), as the profile's
 * payments tab opens it: the totals, a row an instalment (a tapped row shows that instalment) and
 * the picked instalment; Retry loads the record again after a failure.
 */
class PaymentsInstallmentsActivity : BaseActivity(), ScenePlaybackView {

    @Inject
    lateinit var presenter: FeeRecordInstallmentsView<ScenePlaybackView>
    /**
     * This is a getter, so the extra is read again on each access. When the extra is missing, an
     * empty FeeRecord() is used, so both the first load and Retry still get a record.
     */
    private val record get() = intent.getParcelableExtra<FeeRecord>("param_fee_record") ?: FeeRecord()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must run before attachView, because the presenter is a lateinit field and any
        // earlier access throws.
        activityComponent.injectPaymentsInstallmentsActivity(this)
        // The view is attached before showFeeRecord, so any callback from the first load has a
        // view to reach.
        presenter.attachView(this)
        setContentView(R.layout.activity_payments_installments)
        requireViewById<TextView>(R.id.tv_fee_screen_title).setText(R.string.fee_record_installments_title)
        requireViewById<Button>(R.id.btn_installments_retry).setOnClickListener { onRetry() }
        // This is the only load at start; the title set above stays until showCount replaces it.
        presenter.showFeeRecord(record)
    }

    /** The record loaded: its totals and a row an instalment. */
    override fun showCount(count: Int) {
        // A success hides the Retry button that showRetry may have shown after an earlier failure.
        requireViewById<View>(R.id.btn_installments_retry).visibility = View.GONE
        // Null parts are dropped before joining, so a name "Term 1" with no student name gives
        // just "Term 1", not "Term 1 - null".
        presenter.feeRecord?.let { requireViewById<TextView>(R.id.tv_fee_screen_title).text = listOfNotNull(it.name, it.studentName).joinToString(" - ") }
        requireViewById<TextView>(R.id.tv_installments_totals).text = getString(R.string.installments_totals, count,
            money(presenter.totalAmount), money(presenter.paidAmount), money(presenter.dueAmount))
        val rows = requireViewById<LinearLayout>(R.id.ll_installments)
        // The rows are rebuilt from scratch, so a second load (for example after Retry) does not
        // add duplicates.
        rows.removeAllViews()
        presenter.installments.forEachIndexed { position, installment ->
            rows.addView(TextView(this).apply {
                text = getString(R.string.installment_row, installment.instalmentNumber, money(installment.amount),
                    getString(if (installment.isPaid == 1) R.string.installment_paid else R.string.installment_unpaid))
                // The padding values are raw pixels, not dp.
                setPadding(0, 16, 0, 16)
                // Each row captures its index in presenter.installments as it was when the rows
                // were built.
                setOnClickListener { presenter.showSelectedInstallment(position) }
            })
        }
    }

    /** The picked instalment: number, amount, due date and its state. */
    override fun showScene(sceneItem: SceneItem) {
        val (number, amount, due, state) = sceneItem.lines
        // The amount arrives as text and is parsed, then formatted to two decimals ("1500" becomes
        // "1500.00"). Only the first ten characters of the due value are kept, so a date-time
        // keeps its date part. The state must be one of the keys of states, because getValue
        // throws for any other key.
        requireViewById<TextView>(R.id.tv_selected_installment).text = getString(R.string.installment_selected, number,
            money(amount.toDouble()), due.take(10), getString(states.getValue(state)))
    }

    override fun showRetry() {
        requireViewById<View>(R.id.btn_installments_retry).visibility = View.VISIBLE
    }

    /**
     * A retry loads the same record the screen was opened with.
     */
    override fun onRetry() = presenter.showFeeRecord(record)

    override fun onDismiss() = finish()

    /** Nothing plays on this screen. */
    override fun onPlay() = Unit

    /**
     * Locale.US fixes the decimal point to "." whatever the device locale, so 1234.5 becomes
     * "1234.50".
     */
    private fun money(amount: Double) = String.format(java.util.Locale.US, "%.2f", amount)

    override fun onDestroy() {
        // The view is detached before super.onDestroy, so the presenter holds no reference to a
        // destroyed activity.
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        /**
         * This maps the presenter's state codes to the label shown for the picked instalment.
         */
        private val states = mapOf(
            FeeRecordInstallmentsPresenter.PAID to R.string.installment_paid,
            FeeRecordInstallmentsPresenter.DUE to R.string.installment_unpaid,
            FeeRecordInstallmentsPresenter.INACTIVE to R.string.installment_inactive
        )
    }
}
