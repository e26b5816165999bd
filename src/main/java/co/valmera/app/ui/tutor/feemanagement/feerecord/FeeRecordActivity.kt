package co.valmera.app.ui.tutor.feemanagement.feerecord

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/**
 * A new fee record (a pro feature), as the profile's payments tab opens it.
 * Its own screen is not built yet: it shows its title (the tutor's fee management).
 */
class FeeRecordActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fee_screen)
        requireViewById<TextView>(R.id.tv_fee_screen_title).setText(R.string.fee_record_title)
    }
}
