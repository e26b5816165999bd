/*
 * Fetches one fee record by id, keeps its instalments sorted by number, and tracks which
 * instalment is picked for the view's scene. showFeeRecord shows progress, loads the record and
 * passes its instalments to showInstallments, which shows the count and picks the first unpaid
 * one. showPosition and showInstallmentIndex route to the same picker. The amounts and
 * isPaymentEnabled are read from the held list and pick, so they reflect the last load. A 401 goes
 * to handleError with the record id, and onAuthRefreshed reloads from that id.
 */
package co.valmera.app.ui.tutor.feemanagement.feerecord.installments

import android.os.Bundle
import app.playback.FeeRecordInstallmentsView
import app.playback.ScenePlaybackView
import co.valmera.app.data.model.payments.feerecord.FeeRecord
import co.valmera.app.data.model.payments.feerecord.FeeRecordInstalment
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scenes.SceneItem
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * A fee record's instalments: [showFeeRecord] loads the record (GET /fees/record/{id}) and shows its
 * instalments, the first one still due picked; the totals are the instalments' amounts, paid and due.
 */
class FeeRecordInstallmentsPresenter<V : ScenePlaybackView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FeeRecordInstallmentsView<V> {

    private var record: FeeRecord? = null
    private val installments = ArrayList<FeeRecordInstalment>()
    /**
     * Index of the picked instalment; -1 until one is shown.
     */
    private var selected = -1

    override fun showFeeRecord(feeRecord: FeeRecord) {
        // A record without an id loads nothing and shows no progress.
        val id = feeRecord.id ?: return
        setLoading(true)
        // The user's own id is sent only when the logged-in user is a tutor; any other user sends
        // null.
        val tutorId = if (dataManager.getUserType() == AppConstants.UserType.TUTOR.value) dataManager.getLoggedInUserId() else null
        compositeDisposable.add(
            dataManager.getFeeRecord(dataManager.getAccessToken(), id, tutorId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    setLoading(false)
                    record = it.data
                    showInstallments(it.data?.instalments ?: arrayListOf())
                }, {
                    if (!isViewAttached) return@subscribe
                    setLoading(false)
                    val exception = it as? RetrofitException
                    if (exception?.code == 401) handleError(exception, Bundle().apply { putInt(PARAM_RECORD_ID, id) }, FEE_RECORD_API)
                    else {
                        mvpView.onError(exception?.errorMessage ?: it.message ?: "")
                        // Other failures show the error text (the Retrofit message, else the
                        // exception's message, else an empty string) and a retry.
                        mvpView.showRetry()
                    }
                })
        )
    }

    override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
        // Only the record id survives in the bundle, so the reload starts from a FeeRecord holding
        // just that id.
        if (bundle == FEE_RECORD_API && action != null) showFeeRecord(FeeRecord(action.getInt(PARAM_RECORD_ID)))
    }

    override fun setLoading(loading: Boolean) {
        if (!isViewAttached) return
        if (loading) mvpView.showProgress() else mvpView.hideProgress()
    }

    override fun showInstallments(installments: ArrayList<FeeRecordInstalment>) {
        this.installments.clear()
        // Copied into the presenter's own list, so later changes to the argument do not affect it.
        this.installments.addAll(installments.sortedBy { it.instalmentNumber })
        showInstallmentCount(this.installments.size)
        // Numbers 3, 1, 2 with #1 paid are sorted to 1, 2, 3, and index 1 (#2) is picked. If all
        // are paid the first is picked, and an empty list shows no scene.
        val due = this.installments.indexOfFirst { it.isPaid != 1 }
        showSelectedInstallment(if (due >= 0) due else 0)
    }

    override fun showInstallmentCount(count: Int) {
        if (isViewAttached) mvpView.showCount(count)
    }

    /** Picks the instalment at [pos] and shows it; a position outside the list is ignored. */
    override fun showSelectedInstallment(pos: Int) {
        val installment = installments.getOrNull(pos) ?: return
        // The pick is stored even when no view is attached, so later reads of isPaymentEnabled use
        // it.
        selected = pos
        if (!isViewAttached) return
        // Paid wins over active: a paid instalment shows PAID whatever its active flag, and an
        // unpaid one is DUE only when active.
        mvpView.showScene(SceneItem(record?.name, listOf(
            "#${installment.instalmentNumber}", installment.amount.toString(), installment.dueDate.orEmpty(),
            if (installment.isPaid == 1) PAID else if (installment.isActive == 1) DUE else INACTIVE
        )))
    }

    override fun showPosition(pos: Int) = showSelectedInstallment(pos)

    override fun showInstallmentIndex(position: Int) = showSelectedInstallment(position)

    /** The picked instalment can be paid: it is active and not paid. */
    override fun isPaymentEnabled(): Boolean =
        installments.getOrNull(selected)?.let { it.isActive == 1 && it.isPaid != 1 } ?: false

    override fun getPaidAmount(): Double = installments.filter { it.isPaid == 1 }.sumOf { it.amount }

    /**
     * Paid and due split the list by isPaid, so together they make the total: 500 paid and 300 due
     * give 800.
     */
    override fun getDueAmount(): Double = installments.filter { it.isPaid != 1 }.sumOf { it.amount }

    override fun getTotalAmount(): Double = installments.sumOf { it.amount }

    override fun getFeeRecord(): FeeRecord? = record

    override fun getInstallments(): ArrayList<FeeRecordInstalment> = installments

    companion object {
        const val FEE_RECORD_API = "FEE_RECORD_API"
        const val PARAM_RECORD_ID = "PARAM_RECORD_ID"
        const val PAID = "PAID"
        const val DUE = "DUE"
        const val INACTIVE = "INACTIVE"
    }
}
