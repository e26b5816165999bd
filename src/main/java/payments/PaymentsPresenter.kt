package payments

import app.mvp.MvpPresenter
import rebus.permissionutils.PermissionEnum

/** Loads a user's payments (the profile's payments tab, tabCategory) for a [PaymentsView]. */
interface PaymentsPresenter<V : PaymentsView> : MvpPresenter<V> {
    fun fetchPayments(userId: Int, tabCategory: Int)

    // the profile's payments tab
    /** Whether the signed-in user is a tutor (who records payments rather than paying). */
    fun isTutor(): Boolean

    /** Whether filters narrow the shown payments. */
    fun hasAppliedFilters(): Boolean

    /** The institute's tax value, as the last payments summary gave it. */
    fun getInstituteTaxValue(): Double?

    /** Whether the signed-in tutor may manage fee records. */
    fun hasFacultyAccess(): Boolean

    /** Whether the signed-in tutor has the pro plan (fee records are a pro feature). */
    fun isPro(): Boolean

    /** Asks the EMI partner to start an EMI for the instalment [instalmentId]. */
    fun payWithEzCred(instalmentId: Int?)

    /** Sends the student a reminder of the instalment [instalmentId] of the fee record [recordId]. */
    fun sendReminder(recordId: Int?, instalmentId: Int?, tutorId: Int)

    fun getCurrentUserId(): Int

    /** The permissions to ask for among [permissions] (those not yet granted). */
    fun getPermissionsToRequest(vararg permissions: String): Array<PermissionEnum>
}
