/*
 * Submits fee payments through the data manager and updates the payment view with the outcome.
 * registerPayment builds a JSON body, sends it on the io scheduler and handles the reply on the ui
 * scheduler. On success the input is cleared and the screen closed. On failure an error is shown
 * and, for Retrofit errors, the arguments are packed into a Bundle tagged for retry. When
 * onAuthRefreshed is later called with that tag, the arguments are unpacked and registerPayment
 * runs again.
 */
package app.fees.payment

import android.os.Bundle
import data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.ArrayList
import javax.inject.Inject

/**
 * This class implements the [FeePaymentContract].
 *
 */
class FeePaymentPresenter<V : FeePaymentView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), FeePaymentContract<V> {

    /**
     * Stays -1.0 until setHandlingFeeRate stores a value.
     */
    private var handlingFeeRate: Float = -1.0f

    companion object {
        /**
         * Tag passed to handleError and matched in onAuthRefreshed to know which call to repeat.
         */
        private const val REGISTER_PAYMENT_API = "REGISTER_PAYMENT_API"
        private const val PARAM_AMOUNT = "param_amount"
        private const val PARAM_HANDLING_FEE = "param_handling_fee"
        private const val PARAM_STUDENT_ID = "param_student_id"
        private const val PARAM_PAYMENT_ID = "param_payment_id"
        private const val PARAM_INSTALLMENT_LIST = "PARAM_INSTALLMENT_LIST"
    }

    override fun getPaymentId(): String {
        return dataManager.userId.toString()
    }

    override fun getPaymentTransactionId(): String {
        return dataManager.userName
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        //Exposed for retrying api calls.
        if (tag == REGISTER_PAYMENT_API) {
            var studentId: Int? = bundle?.getInt(PARAM_STUDENT_ID)
            // Undoes the -1 stored for a null student id, e.g. null becomes -1 in the bundle and
            // null again here.
            studentId = if (studentId == -1) null else studentId

            // With a null bundle nothing is retried.
            bundle?.let {
                registerPayment(
                    it.getLong(PARAM_AMOUNT),
                    it.getLong(PARAM_HANDLING_FEE),
                    studentId,
                    it.getString(PARAM_PAYMENT_ID),
                    it.getIntegerArrayList(PARAM_INSTALLMENT_LIST)
                )
            }
        }
    }

    fun buildRegisterPaymentBody(
        amount: Long,
        handlingFee: Long,
        paymentId: String?,
        arrayList: ArrayList<Int>?
    ): JsonObject {
        // Example: amount 1500, fee 30, ids [4, 7] and id "p" give
        // {"amount":1500,"handlingFee":30,"instalments":[4,7],"paymentTransactionId":"p"}; a null
        // or empty list yields an empty instalments array.
        val body = JsonObject()
        body.addProperty("amount", amount)
        body.addProperty("handlingFee", handlingFee)
        val array = JsonArray()
        if (!arrayList.isNullOrEmpty()) {
            for (value in arrayList) {
                array.add(value)
            }
        }
        body.add("instalments", array)
        body.addProperty("paymentTransactionId", paymentId)

        return body
    }

    override fun getStudentId(): Int? {
        // Null when isStudent() is true, otherwise the student id held by the data manager.
        return if (isStudent()) null else dataManager.studentId
    }

    override fun registerPayment(
        amount: Long, handlingFee: Long, studentId: Int?, paymentId: String?,
        installmentIds: ArrayList<Int>?
    ) {
        mvpView.hideProgress()
        compositeDisposable.add(
            dataManager.registerFeePayment(
                dataManager.accessToken, studentId,
                buildRegisterPaymentBody(amount, handlingFee, paymentId, installmentIds)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onPaymentRegistered() }) {
                    onRegisterPaymentError(
                        amount, handlingFee,
                        studentId, paymentId, installmentIds, it
                    )
                }
        )
    }

    private fun onPaymentRegistered() {
        // The reply may arrive after the view is detached; then nothing is updated.
        if (!isViewAttached) {
            return
        }
        mvpView.clearInput()
        mvpView.closeScreen()
    }

    private fun onRegisterPaymentError(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentId: String?,
        installmentIds: ArrayList<Int>?,
        e: Throwable
    ) {
        if (!isViewAttached) {
            return
        }
        mvpView.showApiError()
        mvpView.clearInput()

        val bundle = Bundle()
        bundle.putLong(PARAM_AMOUNT, amount)
        bundle.putLong(PARAM_HANDLING_FEE, handlingFee)
        // A null studentId is stored as -1 because Bundle.putInt takes a non-null Int.
        bundle.putInt(PARAM_STUDENT_ID, studentId ?: -1)
        bundle.putString(PARAM_PAYMENT_ID, paymentId)
        bundle.putIntegerArrayList(PARAM_INSTALLMENT_LIST, installmentIds)

        // Only Retrofit errors are handed on with the bundle and tag, so other failures are not
        // retried.
        if (e is RetrofitException) {
            handleError(
                e, bundle, REGISTER_PAYMENT_API
            )
        }
    }

    override fun getHandlingFeeRate(): Float {
        return handlingFeeRate
    }

    override fun setHandlingFeeRate(value: Float) {
        handlingFeeRate = value
    }
}
