package helpers

/** What the payment status sheet (co.valmera.app.ui.tutor.wallet.PaymentStatusBottomSheet) reports to its host. */
interface PaymentStatusCallbacks {
    interface Listener {
        /** A pending payment's sheet was closed. */
        fun onPaymentPending()

        /** The failed payment's sheet asks to pay again. */
        fun onRetryPayment()

        /** The payment went through. */
        fun onSuccess()
    }
}
