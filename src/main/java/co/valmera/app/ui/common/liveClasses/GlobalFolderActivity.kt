/*
 * Lets the user pick one global folder for a set of courses and returns it to the caller as the
 * activity result. The container is a FrameLayout created in code, and every folder level is a
 * GlobalFolderStructureFragment placed in it. Opening a folder stacks a deeper picker on the back
 * stack, so Back returns to the level above. Choosing a folder ends the activity with its id and
 * name.
 */
package co.valmera.app.ui.common.liveClasses

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import co.valmera.app.data.model.liveClasses.FolderDetailsResult
import co.valmera.app.ui.base.BaseActivity

/**
 * Hosts the global folder picker ([GlobalFolderStructureFragment]) for the courses in
 * PARAM_COURSE_IDS: opening a folder's sub-folders stacks another picker on the back stack, and the
 * chosen folder comes back as the result (PARAM_FOLDER_ID, PARAM_FOLDER_NAME).
 */
class GlobalFolderActivity : BaseActivity(), GlobalFolderStructureFragment.Callback {

    /**
     * An empty list when the extra is missing.
     */
    private val courseIds get() = intent.getIntegerArrayListExtra(PARAM_COURSE_IDS) ?: arrayListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectGlobalFolderActivity(this)
        // The container gets its id in code so the fragment transactions below can target it.
        setContentView(FrameLayout(this).apply { id = co.valmera.app.R.id.fl_global_folder })
        // After a recreation the fragment manager restores the pickers and their back stack, so
        // the root picker is only added on the first creation.
        if (savedInstanceState == null) {
            // The root picker gets 0 in the position where a sub-folder picker gets the opened
            // folder's id.
            supportFragmentManager.beginTransaction().replace(co.valmera.app.R.id.fl_global_folder, GlobalFolderStructureFragment.newInstance(
                this, courseIds, intent.getIntExtra(PARAM_SELECTED_FOLDER_ID, -1), 0)).commit()
        }
    }

    override fun onParentFolderSelected(folder: FolderDetailsResult) {
        // A missing folder id is returned as 0; the name may be null.
        setResult(RESULT_OK, Intent().putExtra(PARAM_FOLDER_ID, folder.folderId ?: 0).putExtra(PARAM_FOLDER_NAME, folder.folderName))
        finish()
    }

    override fun onFolderDetailsSelected(folderDetails: FolderDetailsResult) {
        // Added to the back stack, so each level opened adds one Back step.
        supportFragmentManager.beginTransaction().replace(co.valmera.app.R.id.fl_global_folder, GlobalFolderStructureFragment.newInstance(
            this, courseIds, intent.getIntExtra(PARAM_SELECTED_FOLDER_ID, -1), folderDetails.folderId, folderDetails.folderName))
            .addToBackStack(null).commit()
    }

    companion object {
        const val PARAM_COURSE_IDS = "PARAM_COURSE_IDS"
        const val PARAM_SELECTED_FOLDER_ID = "PARAM_SELECTED_FOLDER_ID"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_FOLDER_NAME = "PARAM_FOLDER_NAME"

        /**
         * A null selected folder is stored as -1, the same default that onCreate reads back.
         */
        fun intent(context: Context, courseIds: ArrayList<Int>, selectedFolderId: Int?): Intent =
            Intent(context, GlobalFolderActivity::class.java).putIntegerArrayListExtra(PARAM_COURSE_IDS, courseIds)
                .putExtra(PARAM_SELECTED_FOLDER_ID, selectedFolderId ?: -1)
    }
}
