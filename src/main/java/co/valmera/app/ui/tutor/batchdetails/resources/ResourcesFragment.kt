/*
 * Browses a folder tree of resources one page at a time and lets users with edit rights change it.
 * path holds the folders opened from the root, and openFolder() makes its last entry the view
 * model's parent folder id and reloads. Whichever of the three calls load() picks, the answer
 * arrives through getFreeResourcesLiveData into show(). show() builds rows into a LinearLayout
 * and, via clearOnNext, replaces them only for the first page after reload(). Edits run either on
 * screens launched through changed or through view-model calls whose LiveData ends in done(), and
 * both reload; a rename instead patches its one row in place.
 */
package co.valmera.app.ui.tutor.batchdetails.resources

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import app.resources.ResourcesViewModel
import app.ui.view.DeeplinkNavigator
import co.valmera.app.R
import co.valmera.app.data.model.base.BatchBaseModel
import co.valmera.app.data.model.resources.FreeResourceV2ApiModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.tutor.batchdetails.resources.youtube.AddYoutubeResourceActivity

/**
 * A batch's Resources tab (or, with PARAM_BATCH_MODE, the organisation's free resources): the
 * folders and videos of the open folder, 20 a page, through [ResourcesViewModel]: search (sent 750 ms
 * after typing stops), sort, tags, opening a folder, and on each row rename, hide or show (batch
 * videos) and delete; new folders and YouTube links are added from the buttons above the list.
 */
class ResourcesFragment : BaseFragment() {

    lateinit var viewModel: ResourcesViewModel
    private lateinit var root: View
    /** The folders opened, outermost first (id to name); the last one is shown. */
    private val path = ArrayList<Pair<Int, String?>>()
    /**
     * True from reload() until the next page arrives, so that page replaces the rows while later
     * pages append.
     */
    private var clearOnNext = true
    /** A folder or video added or a folder edited on another screen: the open folder is read again. */
    private val changed = registerForActivityResult(androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()) {
        // Any other result, such as a cancel, leaves the list as it is.
        if (it.resultCode == android.app.Activity.RESULT_OK) reload()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_resources, container, false)
        activityComponent.injectResourcesFragment(this)
        viewModel = ViewModelProvider(this, vmFactory)[ResourcesViewModel::class.java]
        // The arguments must be present. Batch, mode and owner flag reach the view model before
        // observe() and setupViews() run, since those read them through canEdit() and
        // getBatchMode().
        val args = requireArguments()
        viewModel.setBatch(args.getParcelable(PARAM_BATCH))
        viewModel.setBatchMode(args.getBoolean(PARAM_BATCH_MODE))
        viewModel.setOwnerRole(args.getBoolean(PARAM_OWNER))
        observe()
        setupViews(root)
        // Tags load alongside the first page; their checkboxes appear when getTagsLiveData
        // succeeds.
        viewModel.loadTags()
        reload()
        return root
    }

    override fun setupViews(view: View) {
        view.requireViewById<EditText>(R.id.et_resource_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Every edit, trimmed, goes to the search subject. The reload itself comes from
            // getSearchTrigger in observe().
            override fun afterTextChanged(s: Editable?) = viewModel.getSearchSubject().onNext(s.toString().trim())
        })
        view.requireViewById<Button>(R.id.btn_resource_sort).setOnClickListener {
            // The mode is read from the button's own label. While it shows sort_latest, a tap
            // switches to SORT_NAME and relabels it sort_name; the next tap goes back.
            val byName = (it as Button).text == getString(R.string.sort_latest)
            viewModel.setSortBy(if (byName) SORT_NAME else SORT_LATEST)
            it.setText(if (byName) R.string.sort_name else R.string.sort_latest)
            reload()
        }
        view.requireViewById<Button>(R.id.btn_resource_up).setOnClickListener {
            // At the root path is empty and nothing is removed, so openFolder() just reloads the
            // root.
            if (path.isNotEmpty()) path.removeAt(path.size - 1)
            openFolder()
        }
        // Checked once here for the action bar; rows check again when they are built.
        val canEdit = canEdit()
        view.requireViewById<View>(R.id.ll_resource_actions).visibility = if (canEdit) View.VISIBLE else View.GONE
        // Loads the next page without resetting paging; clearOnNext is false by then, so rows are
        // appended.
        view.requireViewById<View>(R.id.btn_resources_more).setOnClickListener { load() }
        view.requireViewById<View>(R.id.btn_new_folder).setOnClickListener { editFolder(null) }
        view.requireViewById<View>(R.id.btn_add_youtube).setOnClickListener {
            changed.launch(Intent(requireContext(), AddYoutubeResourceActivity::class.java)
                .putExtra(AddYoutubeResourceActivity.PARAM_BATCH, viewModel.getBatch())
                .putExtra(AddYoutubeResourceActivity.PARAM_BATCH_UPLOAD, viewModel.getBatchMode())
                .putExtra(AddYoutubeResourceActivity.PARAM_PARENT_FOLDER_ID, viewModel.getParentFolderId()))
        }
        // Shown only when the view model has a help video. A missing button text leaves that part
        // of the label empty.
        viewModel.getHelpVideo()?.let { video ->
            view.requireViewById<Button>(R.id.btn_help_video).apply {
                visibility = View.VISIBLE
                text = getString(R.string.help_video_label, video.buttonText ?: "")
                setOnClickListener { DeeplinkNavigator.openHelpVideo(requireContext(), video) }
            }
        }
        showFolderName()
    }

    /** A new folder in the open one ([folder] null), or [folder]'s name and tags. */
    private fun editFolder(folder: FreeResourceV2ApiModel.Folder?) {
        // A root parent (id 0) is sent as -1. The folder type follows the mode: TYPE_FREE_VIDEOS
        // when getBatchMode() is true, TYPE_BATCH_VIDEOS otherwise.
        val intent = Intent(requireContext(), NewFolderActivity::class.java)
            .putExtra(NewFolderActivity.PARAM_TYPE, if (viewModel.getBatchMode()) NewFolderActivity.TYPE_FREE_VIDEOS else NewFolderActivity.TYPE_BATCH_VIDEOS)
            .putExtra(NewFolderActivity.PARAM_BATCH_CODE, viewModel.getBatch()?.batchCode)
            .putExtra(NewFolderActivity.PARAM_PARENT_FOLDER_ID, viewModel.getParentFolderId().takeIf { it != 0 } ?: -1)
        // Editing adds the folder's id, name and tag ids, with an empty list when it has no tags.
        if (folder != null) intent.putExtra(NewFolderActivity.PARAM_FOLDER_ID, folder.id).putExtra(NewFolderActivity.PARAM_NAME, folder.name)
            .putIntegerArrayListExtra(NewFolderActivity.PARAM_TAG_IDS, folder.tags ?: arrayListOf())
        changed.launch(intent)
    }

    /** The batch's owner (or a teacher the organisation lets create and edit) manages the resources. */
    private fun canEdit() = viewModel.getOwnerRole() || viewModel.hasEditPermission()

    private fun observe() {
        // One LiveData carries the pages of all three load calls.
        viewModel.getFreeResourcesLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.SUCCESS -> show(it.data?.data)
                ResourceStatus.ERROR -> showErrorMessage(message(it))
                else -> {}
            }
        }
        viewModel.getSearchTrigger().observe(viewLifecycleOwner) { reload() }
        viewModel.getTagsLiveData().observe(viewLifecycleOwner) {
            // A failed tag load leaves the tag row as it was.
            if (it.status == ResourceStatus.SUCCESS) showTags()
        }
        viewModel.getResourceDeleteStatus().observe(viewLifecycleOwner) { done(it, getString(R.string.resource_deleted)) }
        viewModel.getFolderDeleteStatus().observe(viewLifecycleOwner) { done(it, getString(R.string.resource_deleted)) }
        // Hide or show gives no toast, only the reload.
        viewModel.getActiveStatus().observe(viewLifecycleOwner) { done(it, null) }
        viewModel.getRenameLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                ResourceStatus.SUCCESS -> {
                    // position is the row's index in ll_resources, recorded when the row was
                    // built. getChildAt returns null past the end, so a row that is gone just
                    // stays unpatched. No reload follows a rename.
                    val renamed = it.data ?: return@observe
                    (root.requireViewById<LinearLayout>(R.id.ll_resources).getChildAt(renamed.position)
                        ?.findViewById<TextView>(R.id.tv_resource_name))?.text = renamed.updatedName
                    showToast(getString(R.string.resource_renamed, renamed.updatedName))
                }
                ResourceStatus.ERROR -> showErrorMessage(message(it))
                else -> {}
            }
        }
    }

    /** A change the server made: the folder is read again; a refusal shows its message. */
    private fun done(resource: Resource<*>, text: String?) {
        // Any success reads the open folder again from page one, with or without a toast; loading
        // states do nothing.
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                text?.let { showToast(it) }
                reload()
            }
            ResourceStatus.ERROR -> showErrorMessage(message(resource))
            else -> {}
        }
    }

    /**
     * error takes precedence over exception. A NetworkErrorWrapper yields the server's message,
     * anything else its own message, and the result is null when neither exists.
     */
    private fun message(resource: Resource<*>): String? =
        ((resource.error ?: resource.exception) as? NetworkErrorWrapper)?.retrofitException?.errorMessage
            ?: (resource.error ?: resource.exception)?.message

    /** Reads the open folder again from its first page. */
    fun reload() {
        // Paging is reset and clearOnNext raised before the request, so the first page replaces
        // whatever is listed.
        viewModel.resetPaging()
        clearOnNext = true
        load()
    }

    private fun load() {
        // getBatchMode() is checked first, so it wins over the student check.
        when {
            viewModel.getBatchMode() -> viewModel.loadFreeResources()
            viewModel.isStudent() -> viewModel.loadStudentBatchResources()
            else -> viewModel.loadBatchResources()
        }
    }

    private fun openFolder() {
        // An empty path means the root, id 0.
        viewModel.setParentFolderId(path.lastOrNull()?.first ?: 0)
        showFolderName()
        reload()
    }

    private fun showFolderName() {
        root.requireViewById<TextView>(R.id.tv_resource_folder).text =
            getString(R.string.folder_label, path.lastOrNull()?.second ?: getString(R.string.resources_root))
        // The up button hides at the root, where there is nothing to pop.
        root.requireViewById<View>(R.id.btn_resource_up).visibility = if (path.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showTags() {
        val tagsView = root.requireViewById<LinearLayout>(R.id.ll_resource_tags)
        // Rebuilt from scratch each time the tags arrive.
        tagsView.removeAllViews()
        viewModel.getSelectedTags().forEach { tag ->
            tagsView.addView(CheckBox(requireContext()).apply {
                text = tag.name
                // isChecked is set before the listener is attached, so restoring the state does
                // not trigger a reload.
                isChecked = tag.isSelected
                setOnCheckedChangeListener { _, checked ->
                    tag.isSelected = checked
                    // Each toggle writes the tag's isSelected and reloads from page one.
                    reload()
                }
            })
        }
    }

    private fun show(data: FreeResourceV2ApiModel.Data?) {
        val list = root.requireViewById<LinearLayout>(R.id.ll_resources)
        if (clearOnNext) list.removeAllViews()
        clearOnNext = false
        val inflater = LayoutInflater.from(requireContext())
        val canEdit = canEdit()
        // Folders are added before videos, so within each page folder rows come first.
        data?.folders?.forEach { folder ->
            val row = inflater.inflate(R.layout.item_resource, list, false)
            row.requireViewById<TextView>(R.id.tv_resource_name).text = folder.name
            row.requireViewById<TextView>(R.id.tv_resource_meta).setText(R.string.folder_meta)
            row.setOnClickListener {
                // Opening a folder pushes it onto path; the up button pops it.
                path.add(folder.id to folder.name)
                openFolder()
            }
            row.requireViewById<View>(R.id.btn_resource_rename).apply { visibility = if (canEdit) View.VISIBLE else View.GONE }
                .setOnClickListener { editFolder(folder) }
            row.requireViewById<View>(R.id.btn_resource_hide).visibility = View.GONE
            row.requireViewById<View>(R.id.btn_resource_delete).apply { visibility = if (canEdit) View.VISIBLE else View.GONE }.setOnClickListener {
                // When getBatchMode() is true the folder is deleted by id with a true flag;
                // otherwise deleteBatchFolder is used.
                if (viewModel.getBatchMode()) viewModel.deleteFolder(folder.id, true) else viewModel.deleteBatchFolder(folder.id)
            }
            list.addView(row)
        }
        data?.videos?.forEach { video ->
            val row = inflater.inflate(R.layout.item_resource, list, false)
            // The row's index once added, kept for the rename call so the rename result can find
            // this row again.
            val position = list.childCount
            row.requireViewById<TextView>(R.id.tv_resource_name).text = video.title
            // The meta line is the formatted duration (of "" when missing) plus either the hidden
            // label for isHidden 1 or the url.
            row.requireViewById<TextView>(R.id.tv_resource_meta).text = getString(R.string.video_meta,
                viewModel.formatDuration(video.duration ?: ""),
                if (video.isHidden == 1) getString(R.string.hidden_from_students) else video.url ?: "")
            row.requireViewById<View>(R.id.btn_resource_rename).apply { visibility = if (canEdit) View.VISIBLE else View.GONE }
                .setOnClickListener { askName(video.title) { name ->
                    if (viewModel.getBatchMode()) viewModel.renameFreeResource(video.id, name, position)
                    else viewModel.renameBatchResource(video.id, name, position)
                } }
            row.requireViewById<Button>(R.id.btn_resource_hide).apply {
                // Only non-free videos can be hidden, and only by users who may edit.
                visibility = if (canEdit && !viewModel.getBatchMode()) View.VISIBLE else View.GONE
                setText(if (video.isHidden == 1) R.string.show_label else R.string.hide_label)
                // Passes whether the video is hidden now (isHidden 1). done() then reloads, and
                // the label follows the new state.
                setOnClickListener { viewModel.updateActiveInactive(video.id, video.isHidden == 1) }
            }
            // Videos are deleted through deleteResource in both modes.
            row.requireViewById<View>(R.id.btn_resource_delete).apply { visibility = if (canEdit) View.VISIBLE else View.GONE }
                .setOnClickListener { viewModel.deleteResource(video.id) }
            // video: a tap plays it in the YouTube player (its duration, "hh:mm:ss", in seconds)
            row.setOnClickListener {
                // The fold turns each ":" part into seconds: "1:02:03" gives (1·60 + 2)·60 + 3 =
                // 3723 and "4:05" gives 245. An unreadable part counts as 0, and a missing
                // duration gives 0.
                startActivity(co.valmera.app.ui.tutor.batchdetails.resources.ytcustom.YTPlayerActivity.newIntent(requireContext(),
                    co.valmera.app.utils.AppUtils.extractVideoId(video.url), if (viewModel.getBatchMode()) "FreeResource" else "Batch",
                    viewModel.getBatch()?.batchCode, (video.duration ?: "").split(":").fold(0f) { s, p -> s * 60 + (p.toFloatOrNull() ?: 0f) }))
            }
            list.addView(row)
        }
        // Empty only when no rows remain after this page, counting earlier pages.
        root.requireViewById<View>(R.id.tv_resources_empty).visibility = if (list.childCount == 0) View.VISIBLE else View.GONE
        root.requireViewById<View>(R.id.btn_resources_more).visibility = if (viewModel.getHasMore()) View.VISIBLE else View.GONE
    }

    companion object {
        const val PARAM_BATCH = "PARAM_BATCH"
        const val PARAM_BATCH_MODE = "PARAM_BATCH_MODE"
        const val PARAM_OWNER = "PARAM_OWNER"
        const val SORT_LATEST = "latest"
        const val SORT_NAME = "name"

        /**
         * freeResources is stored under PARAM_BATCH_MODE, which onCreateView passes to
         * setBatchMode.
         */
        fun newInstance(batch: BatchBaseModel?, freeResources: Boolean, owner: Boolean) = ResourcesFragment().apply {
            arguments = Bundle().apply {
                putParcelable(PARAM_BATCH, batch)
                putBoolean(PARAM_BATCH_MODE, freeResources)
                putBoolean(PARAM_OWNER, owner)
            }
        }
    }
}

/** Asks for a new name (starting from [current]) in a dialog; a non-blank one goes to [onName]. */
internal fun androidx.fragment.app.Fragment.askName(current: String?, onName: (String) -> Unit) {
    // The field starts from the current name. The result is trimmed, so " a " saves as "a" and a
    // name of only spaces is dropped.
    val field = EditText(requireContext()).apply { setText(current) }
    AlertDialog.Builder(requireContext()).setTitle(R.string.rename_title).setView(field)
        .setPositiveButton(R.string.save_label) { _, _ ->
            val name = field.text.toString().trim()
            if (name.isNotEmpty()) onName(name)
        }
        .setNegativeButton(R.string.cancel_label, null).show()
}
