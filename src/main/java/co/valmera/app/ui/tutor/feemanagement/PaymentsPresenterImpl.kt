/*
 * Loads a user's payments for a tab, relays them to the view, and starts the two per-instalment
 * actions: a lead for paying and a reminder. Each request runs on the io scheduler, answers on the
 * ui scheduler and is added to the shared compositeDisposable. A reply does nothing once the view
 * is gone. Failures that are RetrofitExceptions go to handleError, and other failures go there as
 * null. fetchPayments also stores the summary's tax value, which getInstituteTaxValue returns
 * until the next load.
 */
package co.valmera.app.ui.tutor.feemanagement

import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import payments.PaymentsPresenter
import payments.PaymentsView
import rebus.permissionutils.PermissionEnum
import scheduler.SchedulerProvider
import javax.inject.Inject

/** [PaymentsPresenter] on the profile's tab data endpoint; a failure shows its message. */
class PaymentsPresenterImpl<V : PaymentsView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), PaymentsPresenter<V> {

    /** The institute's tax value, from the last payments summary. */
    private var instituteTaxValue: Double? = null

    override fun fetchPayments(userId: Int, tabCategory: Int) {
        compositeDisposable.add(
            dataManager.getProfilePayments(userId, tabCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    view.hideLoading()
                    val data = it.data?.responseData
                    // Overwritten on every reply, so a reply without a summary clears the previous
                    // value.
                    instituteTaxValue = data?.summary?.taxValue
                    val groups = data?.instalmentData
                    // The empty state shows when all three instalment groups are null or empty,
                    // which includes a reply with no data; one non-empty group is enough to show
                    // the payments.
                    if (groups?.dueInstalments.isNullOrEmpty() && groups?.upcomingInstalments.isNullOrEmpty()
                        && groups?.paidInstalments.isNullOrEmpty()) view.showEmptyState()
                    else view.showPayments(data)
                }) {
                    if (isViewAttached) handleError(it as? RetrofitException, null, null)
                }
        )
    }

    // the profile's payments tab
    override fun hasAppliedFilters(): Boolean = false

    override fun getInstituteTaxValue(): Double? = instituteTaxValue

    override fun hasFacultyAccess(): Boolean = dataManager.isTeacher()

    override fun isPro(): Boolean = dataManager.isSubscribed()

    override fun payWithEzCred(instalmentId: Int?) {
        // A null instalment id is ignored and no request is made.
        if (instalmentId == null) return
        compositeDisposable.add(
            dataManager.createZenteLixLead(dataManager.getUserToken(), JsonObject().apply { addProperty("instalmentId", instalmentId) })
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    if (!isViewAttached) return@subscribe
                    // The server's message, if any, is shown before the view gets the whole reply.
                    it.message?.let { message -> view.showMessage(message) }
                    view.onLeadCreated(it)
                }) {
                    if (isViewAttached) handleError(it as? RetrofitException, null, null)
                }
        )
    }

    override fun sendReminder(recordId: Int?, instalmentId: Int?, tutorId: Int) {
        // Both ids are needed; if either is null, nothing is sent.
        if (recordId == null || instalmentId == null) return
        compositeDisposable.add(
            dataManager.getInstallmentReminder(dataManager.getUserToken(), recordId, instalmentId, tutorId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // On success only the server's message, if any, is shown.
                    if (isViewAttached) it.message?.let { message -> view.showMessage(message) }
                }) {
                    if (isViewAttached) handleError(it as? RetrofitException, null, null)
                }
        )
    }

    override fun getCurrentUserId(): Int = dataManager.getUserId()

    override fun getPermissionsToRequest(vararg permissions: String): Array<PermissionEnum> = checkPermissions(*permissions)
}
