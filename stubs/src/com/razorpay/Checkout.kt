package com.razorpay

import android.app.Activity
import android.os.Handler
import android.os.Looper
import org.json.JSONObject

/**
 * Stand-in for the payment SDK's checkout (com.razorpay Checkout), the one payment stand-in of the
 * app. No payment is ever made here: [open] answers the opening activity (a
 * [PaymentResultListener]) with an error, "unpaid", unless a test has set [nextPaymentId] first;
 * then it answers that id as a successful payment, once.
 */
class Checkout {

    private var keyId: String? = null

    fun setKeyID(keyId: String?) {
        this.keyId = keyId
    }

    /** Answers on the main thread, as the SDK does after its own screen closes. */
    fun open(activity: Activity, options: JSONObject) {
        lastOptions = options
        val paid = nextPaymentId
        nextPaymentId = null
        val listener = activity as? PaymentResultListener ?: return
        Handler(Looper.getMainLooper()).post {
            if (paid != null) listener.onPaymentSuccess(paid)
            else listener.onPaymentError(PAYMENT_CANCELED, "unpaid")
        }
    }

    companion object {
        const val PAYMENT_CANCELED = 0

        /** Set only by a test: the id of the payment the next [open] reports as made. */
        @JvmStatic
        @Volatile
        var nextPaymentId: String? = null

        /** The options of the last [open] (amount in paise, description, ...). */
        @JvmStatic
        @Volatile
        var lastOptions: JSONObject? = null
    }
}
