/*
 * Declares callbacks for payment success or failure with the transaction id and amount, or an
 * error message.
 */
package app.payment

interface PaymentCallback {
    fun onPaymentSuccess(transactionId: String, amount: Long)

    fun onPaymentFailure(transactionId: String, amount: Long)

    fun onPaymentError(message: String)
}
