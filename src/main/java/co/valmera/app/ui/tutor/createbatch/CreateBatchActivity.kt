package co.valmera.app.ui.tutor.createbatch

import android.os.Bundle
import app.ui.binding.CreateBatchBinding
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.createbatch.batchinfo.BatchInfoFragment

/**
 * The create-batch screen that the batch list opens (extra TOTAL_BATCH_COUNT): its batch info step
 * ([BatchInfoFragment]) creates the batch and ends the screen with RESULT_OK. It takes the base
 * members from the component.
 */
class CreateBatchActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
        val binding = CreateBatchBinding.inflate(layoutInflater)
        setContentView(binding.root)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(co.valmera.app.R.id.frame_layout, BatchInfoFragment()).commitNow()
        }
    }
}
