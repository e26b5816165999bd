package co.valmera.app.ui.tutor.batchdetails

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity

/**
 * Shell of the batch detail screen that the batch list opens (extras PARAM_BATCH_CODE,
 * PARAM_BATCH_ID, param_open_tab, PARAM_OPEN_TAB_JOIN); its own screen comes with the job that
 * fills it. It takes the base members from the component.
 */
class BatchDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
    }
}
