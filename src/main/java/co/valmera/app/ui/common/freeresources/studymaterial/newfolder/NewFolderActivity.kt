/*
 * Builds the folder form from intent extras. The ids go into the view model, and the title depends
 * on whether an existing folder's id was passed. The tag check boxes are built from the tags the
 * view model loads, and ticking a box edits the tag objects the view model holds. save chooses the
 * request from PARAM_TYPE and editing, and every save result either finishes with RESULT_OK or
 * shows an error. A tag made in SelectTagsActivity is ticked by adding its id to PARAM_TAG_IDS and
 * loading the tags again.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.newfolder

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import app.folders.FolderEditViewModel
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus

/**
 * Creates a folder, or renames one and sets its tags (PARAM_FOLDER_ID / PARAM_TEST_FOLDER_ID given),
 * through [FolderEditViewModel]. PARAM_TYPE names the folder's kind: free study material, free
 * videos, a batch's resources (PARAM_BATCH_CODE) or free tests (8); PARAM_PARENT_FOLDER_ID (or
 * PARAM_TEST_PARENT_FOLDER_ID) is where a new one goes. A saved folder finishes with RESULT_OK.
 */
class NewFolderActivity : BaseActivity() {

    private lateinit var viewModel: FolderEditViewModel
    /**
     * A missing type counts as free study material.
     */
    private val type get() = intent.getIntExtra(PARAM_TYPE, TYPE_FREE_STUDY)
    /**
     * Either extra alone switches the form to edit mode, whatever value it holds.
     */
    private val editing get() = intent.hasExtra(PARAM_FOLDER_ID) || intent.hasExtra(PARAM_TEST_FOLDER_ID)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectNewFolderActivity(this)
        setContentView(R.layout.activity_new_folder)
        viewModel = ViewModelProvider(this, vmFactory)[FolderEditViewModel::class.java]
        viewModel.batchCode = intent.getStringExtra(PARAM_BATCH_CODE)
        // Missing int extras arrive as -1 and missing string extras as null; all of them are set
        // whatever the type.
        viewModel.batchId = intent.getIntExtra(PARAM_BATCH_ID, -1)
        viewModel.parentFolderId = intent.getIntExtra(PARAM_PARENT_FOLDER_ID, -1)
        viewModel.folderId = intent.getIntExtra(PARAM_FOLDER_ID, -1)
        viewModel.freeFolderId = intent.getStringExtra(PARAM_TEST_FOLDER_ID)
        viewModel.freeParentId = intent.getStringExtra(PARAM_TEST_PARENT_FOLDER_ID)
        requireViewById<TextView>(R.id.tv_new_folder_title).setText(if (editing) R.string.edit_folder else R.string.new_folder)
        // For a new folder there is no name, so the field starts empty.
        requireViewById<EditText>(R.id.et_folder_name).setText(intent.getStringExtra(PARAM_NAME))

        viewModel.tagsLiveData.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) showTags(it.data ?: arrayListOf())
        }
        // All four save results share one handler, so whichever request save made ends the screen
        // the same way.
        listOf(viewModel.addFolderLiveData, viewModel.addFreeVideosLiveData, viewModel.editFolderLiveData, viewModel.editFreeTestLiveData)
            .forEach { observeSave(it) }
        requireViewById<android.view.View>(R.id.btn_save_folder).setOnClickListener { save() }
        requireViewById<android.view.View>(R.id.btn_new_tag).setOnClickListener { // store4: a new tag, added ticked
            startActivityForResult(co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity.intent(this), REQUEST_NEW_TAG)
        }
        // Each time the tags load, showTags redraws the boxes.
        viewModel.fetchTags()
    }

    private fun showTags(tags: ArrayList<co.valmera.app.data.model.base.NameId>) {
        // The ticks come from PARAM_TAG_IDS on every load. Ticks made by hand survive a reload
        // only because onActivityResult writes them back into this extra.
        val tagged = intent.getIntegerArrayListExtra(PARAM_TAG_IDS) ?: arrayListOf()
        tags.forEach { it.isSelected = it.id in tagged }
        // The view model keeps these same objects, so ticks made in the boxes below are what
        // onActivityResult reads from viewModel.tags.
        viewModel.tags = tags
        val box = requireViewById<LinearLayout>(R.id.ll_folder_tags)
        box.removeAllViews()
        tags.forEach { tag ->
            box.addView(CheckBox(this).apply {
                text = tag.name
                isChecked = tag.isSelected
                setOnCheckedChangeListener { _, checked -> tag.isSelected = checked }
            })
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val tag = data?.getParcelableExtra<co.valmera.app.data.model.base.NameId>(co.valmera.app.ui.common.freeresources.selecttags.SelectTagsActivity.PARAM_TAG)
        // Only a RESULT_OK from the new-tag request that carries a tag goes on; every other result
        // is ignored.
        if (requestCode != REQUEST_NEW_TAG || resultCode != RESULT_OK || tag == null) return
        // With tags 2 and 5 ticked and new tag 9, PARAM_TAG_IDS becomes [2, 5, 9], and the reload
        // ticks all three in showTags.
        intent.putIntegerArrayListExtra(PARAM_TAG_IDS, ArrayList(viewModel.tags.filter { it.isSelected }.map { it.id } + tag.id))
        viewModel.fetchTags()
    }

    private fun observeSave(data: LiveData<Resource<BaseResponseModel>>) = data.observe(this) {
        when (it.status) {
            ResourceStatus.SUCCESS -> {
                setResult(RESULT_OK)
                finish()
            }
            // An error keeps the screen open so the user can try again; loading states are
            // ignored.
            ResourceStatus.ERROR -> showErrorMessage(it.error?.message)
            else -> {}
        }
    }

    private fun save() {
        // The name is trimmed and stored on the view model before any request reads it.
        viewModel.folderName = requireViewById<EditText>(R.id.et_folder_name).text.toString().trim()
        // Free and batch videos have their own add and edit requests; TYPE_FREE_STUDY and any
        // unknown type go to the general folder requests.
        when (type) {
            TYPE_FREE_TEST -> viewModel.editFreeTestFolder(true)
            TYPE_FREE_VIDEOS -> if (editing) viewModel.editFreeVideosFolder(true) else viewModel.addFreeVideosFolder()
            TYPE_BATCH_VIDEOS -> if (editing) viewModel.editBatchVideosFolder(true) else viewModel.addBatchVideosFolder()
            else -> if (editing) viewModel.editFolder(true) else viewModel.addFolder()
        }
    }

    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"
        const val PARAM_NAME = "PARAM_NAME"
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_PARENT_FOLDER_ID = "PARAM_PARENT_FOLDER_ID"
        const val PARAM_BATCH_CODE = "PARAM_BATCH_CODE"
        const val PARAM_BATCH_ID = "PARAM_BATCH_ID"
        const val PARAM_TAG_IDS = "PARAM_TAG_IDS"
        const val PARAM_TEST_FOLDER_ID = "PARAM_TEST_FOLDER_ID"
        const val PARAM_TEST_PARENT_FOLDER_ID = "PARAM_TEST_PARENT_FOLDER_ID"
        const val TYPE_FREE_STUDY = 1
        const val TYPE_FREE_VIDEOS = 2
        const val TYPE_BATCH_VIDEOS = 3
        const val TYPE_FREE_TEST = 8
        /**
         * Request code for the new-tag screen, checked in onActivityResult.
         */
        private const val REQUEST_NEW_TAG = 42
    }
}
