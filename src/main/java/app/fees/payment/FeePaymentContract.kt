/*
 * Declares presenter operations for the fee payment screen: supplying ids, submitting a payment
 * with its installment ids, and storing a handling fee rate.
 */
package app.fees.payment

import app.mvp.MvpPresenter
import java.util.ArrayList

interface FeePaymentContract<V : FeePaymentView> : MvpPresenter<V> {
    fun getPaymentId(): String
    fun getPaymentTransactionId(): String?
    fun registerPayment(
        amount: Long,
        handlingFee: Long,
        studentId: Int?,
        paymentId: String?,
        installmentIds: ArrayList<Int>?
    )

    fun getHandlingFeeRate(): Float
    fun setHandlingFeeRate(value: Float)
    fun getStudentId(): Int?
}
