/*
 * The view model gets the batch, the upload flag and the folder id from the intent before any
 * observer or click listener is attached, so every check and add call sees them. Three LiveData
 * streams drive the screen. A link check fills in the title and duration; it enables Add on
 * success and disables it on error. The tag list rebuilds one checkbox per tag. The add result
 * shows a toast, sets RESULT_OK and closes. Tags are requested once per onCreate, so a recreated
 * activity asks for them again.
 */
package co.valmera.app.ui.tutor.batchdetails.resources.youtube

import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.cyvotor.YoutubeResourceViewModel
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus

/**
 * Adds a YouTube link as a resource through [YoutubeResourceViewModel]: the link is checked first
 * (its title and duration shown), tags may be ticked, and Add stores it in the batch's resources
 * (PARAM_BATCH) or, with PARAM_BATCH_UPLOAD, in the organisation's free videos, in the folder
 * PARAM_PARENT_FOLDER_ID. An added video finishes with RESULT_OK.
 */
class AddYoutubeResourceActivity : BaseActivity() {

    private lateinit var viewModel: YoutubeResourceViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddYoutubeResourceActivity(this)
        setContentView(R.layout.activity_add_youtube_resource)
        // vmFactory is read here, after the injection call above; the provider keeps the same view
        // model across recreation of this activity.
        viewModel = ViewModelProvider(this, vmFactory)[YoutubeResourceViewModel::class.java]
        // A missing extra reaches the view model as null.
        viewModel.setBatch(intent.getParcelableExtra<BatchBaseModel>(PARAM_BATCH))
        // A missing extra reads as false.
        viewModel.setBatchUpload(intent.getBooleanExtra(PARAM_BATCH_UPLOAD, false))
        // A missing extra reads as -1, and -1 is what the view model receives.
        viewModel.setParentFolderId(intent.getIntExtra(PARAM_PARENT_FOLDER_ID, -1))
        val url = requireViewById<EditText>(R.id.et_youtube_url)
        val add = requireViewById<View>(R.id.btn_add_video)

        // Statuses other than SUCCESS and ERROR, such as loading, leave the screen as it is.
        viewModel.getYoutubeItemLiveData().observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // A null data, snippet or contentDetails sets the text to null, which a
                    // TextView shows as empty.
                    requireViewById<TextView>(R.id.tv_video_title).text = it.data?.snippet?.title
                    requireViewById<TextView>(R.id.tv_video_duration).text = it.data?.contentDetails?.duration
                    add.isEnabled = true
                }
                ResourceStatus.ERROR -> {
                    // Add is turned off after a failed check; a later successful check turns it
                    // back on.
                    add.isEnabled = false
                    showErrorMessage(it.error?.message)
                }
                else -> {}
            }
        }
        viewModel.getTagsLiveData().observe(this) {
            // A null list is shown as an empty one, so the old boxes are still cleared and the
            // view model is still given the list.
            if (it.status == ResourceStatus.SUCCESS) showTags(it.data ?: arrayListOf())
        }
        viewModel.getShareabilityLiveData().observe(this) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    showToast(getString(R.string.video_added))
                    // The result is set before finish so the caller receives RESULT_OK.
                    setResult(RESULT_OK)
                    finish()
                }
                // A refused add keeps the screen open with Add still enabled, so the user can try
                // again.
                ResourceStatus.ERROR -> showErrorMessage(it.error?.message)
                else -> {}
            }
        }
        // The text is trimmed, so a field holding only spaces is sent as an empty string.
        requireViewById<View>(R.id.btn_check_link).setOnClickListener { viewModel.fetchYoutubeDetails(url.text.toString().trim()) }
        // Add reads the field at click time, not the link that was checked, so text edited after a
        // successful check is what gets added.
        add.setOnClickListener { viewModel.addResource(url.text.toString().trim()) }
        viewModel.fetchTags()
    }

    /**
     * The list is handed to the view model before the boxes are built. Each box then flips
     * isSelected on its own NameId in that list and asks the view model for the tag summary.
     */
    private fun showTags(tags: ArrayList<co.valmera.app.data.model.base.NameId>) {
        viewModel.setTags(tags)
        val box = requireViewById<LinearLayout>(R.id.ll_video_tags)
        // Clearing first keeps a repeated tag load from stacking a second set of boxes.
        box.removeAllViews()
        tags.forEach { tag ->
            box.addView(CheckBox(this).apply {
                text = tag.name
                // The tick starts from the tag's own isSelected, so a tag already marked selected
                // shows ticked.
                isChecked = tag.isSelected
                setOnCheckedChangeListener { _, checked ->
                    tag.isSelected = checked
                    // The activity is named here because inside the CheckBox's apply block, this
                    // is the checkbox, and a plain requireViewById would search its children.
                    this@AddYoutubeResourceActivity.requireViewById<TextView>(R.id.tv_video_tags).text = viewModel.getTagsText()
                }
            })
        }
    }

    /**
     * These are the extra keys onCreate reads.
     */
    companion object {
        const val PARAM_BATCH = "PARAM_BATCH"
        const val PARAM_BATCH_UPLOAD = "PARAM_BATCH_UPLOAD"
        const val PARAM_PARENT_FOLDER_ID = "PARAM_PARENT_FOLDER_ID"
    }
}
