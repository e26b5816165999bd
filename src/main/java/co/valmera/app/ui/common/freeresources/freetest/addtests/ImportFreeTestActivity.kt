package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import androidx.activity.result.contract.ActivityResultContracts
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseActivity

/**
 * Imports a test into the free tests (FreeTestFragment's add button): the test bank's top level in
 * [ImportSelectionTestFragment], a tapped folder on a second page; Select opens
 * [ImportTestTimelineActivity] for the chosen test or folder, and its save finishes this with RESULT_OK.
 * PARAM_PARENT_FOLDER_ID is the free tests' folder the test goes to (the top when absent).
 */
class ImportFreeTestActivity : BaseActivity(), ImportSelectionTestFragment.TestSelectionListener {

    private val timeline = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            setResult(RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectImportFreeTestActivity(this)
        setContentView(FrameLayout(this).apply { id = R.id.fl_import_free_test })
        setTitle(R.string.import_test)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.fl_import_free_test, ImportSelectionTestFragment.newInstance(""), ImportSelectionTestFragment.getPageOneTag())
                .commit()
        }
    }

    override fun onTestItemSelected(item: TestFolderListItem) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_import_free_test, ImportSelectionTestFragment.newInstance(item.id), ImportSelectionTestFragment.getPageTwoTag())
            .addToBackStack(null)
            .commit()
    }

    override fun onTestItemAdded(item: TestFolderListItem) {
        timeline.launch(Intent(this, ImportTestTimelineActivity::class.java)
            .putExtra("param_test_folder_list_item", item)
            .putExtra("param_test_edit_type", false)
            .putExtra(PARAM_PARENT_FOLDER_ID, intent.getStringExtra(PARAM_PARENT_FOLDER_ID)))
    }

    companion object {
        const val PARAM_PARENT_FOLDER_ID = "param_test_parent_folder_id"
    }
}
