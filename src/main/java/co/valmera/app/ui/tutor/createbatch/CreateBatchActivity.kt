package co.valmera.app.ui.tutor.createbatch

import android.os.Bundle
import co.valmera.app.ui.base.BaseActivity

/**
 * Shell of the create-batch screen that the batch list opens (extra TOTAL_BATCH_COUNT); its own
 * screen comes with the job that fills it. It takes the base members from the component.
 */
class CreateBatchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
    }
}
