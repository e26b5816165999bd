package com.razorpay

/**
 * Stand-in for the payment SDK's result callback (com.razorpay PaymentResultListener): the screen
 * that opens [Checkout] implements it and hears whether the payment was made.
 */
interface PaymentResultListener {
    fun onPaymentSuccess(razorpayPaymentID: String?)
    fun onPaymentError(code: Int, response: String?)
}
