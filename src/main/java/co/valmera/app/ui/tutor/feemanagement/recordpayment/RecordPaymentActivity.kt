package co.valmera.app.ui.tutor.feemanagement.recordpayment

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/**
 * Records a payment of an instalment (extra param_fee_transaction), as the profile's payments tab opens it.
 * Its own screen is not built yet: it shows its title (the tutor's fee management).
 */
class RecordPaymentActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fee_screen)
        requireViewById<TextView>(R.id.tv_fee_screen_title).setText(R.string.record_payment_title)
    }
}
