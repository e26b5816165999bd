/*
 * Lists the top level of the free study material and keeps it in step with the search box, the
 * sort button and the tag check boxes, each of which calls fetch(true) to reload from the first
 * page. fetch reads the search text, the ticked tags and sortBy and hands them to the view model.
 * Its folders LiveData returns the page paired with the clear flag, and show either rebuilds the
 * rows or appends to them. Deletes, and any RESULT_OK from the screens started through changed,
 * also reload from the start, while a rename patches one row in place by its position.
 */
package co.valmera.app.ui.common.freeresources.studymaterial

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
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import app.freeresources.FreeResourcesViewModel
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.MultilevelFolderResponse
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.freeresources.studymaterial.folderdetail.FolderDetailActivity
import co.valmera.app.ui.common.freeresources.studymaterial.newfolder.NewFolderActivity
import co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment.Companion.SORT_LATEST
import co.valmera.app.ui.tutor.batchdetails.resources.ResourcesFragment.Companion.SORT_NAME
import co.valmera.app.ui.tutor.batchdetails.resources.askName

/**
 * The organisation's free study material through [FreeResourcesViewModel]: its folders and files,
 * 20 a page, with search, sort and tags; a folder opens [FolderDetailActivity]; a user who manages
 * the resources adds and edits folders ([NewFolderActivity]), deletes folders and files and renames
 * files.
 */
class StudyMaterialFragment : BaseFragment() {

    /**
     * Set in onCreateView from vmFactory and scoped to this fragment; every observer and click
     * handler goes through it, so nothing may use it before onCreateView runs.
     */
    lateinit var viewModel: FreeResourcesViewModel
    /**
     * The inflated layout. fetch, show, showTags and the rename observer all look up their views
     * under it, so they only work after onCreateView has set it.
     */
    private lateinit var root: View
    /**
     * Toggled between SORT_LATEST and SORT_NAME by the sort button and passed on every fetch, so
     * Load more keeps the current order.
     */
    private var sortBy = SORT_LATEST
    /**
     * Registered as a field because registerForActivityResult must be called before the fragment
     * is started. The new-or-edit folder screen and the folder detail screen both return here:
     * RESULT_OK reloads from the first page, and a cancel leaves the list as it is.
     */
    private val changed = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == android.app.Activity.RESULT_OK) fetch(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        root = inflater.inflate(R.layout.fragment_resources, container, false)
        activityComponent.injectStudyMaterialFragment(this)
        viewModel = ViewModelProvider(this, vmFactory)[FreeResourcesViewModel::class.java]
        // Set before the first fetch below, so that request already carries this folder id.
        viewModel.setFolderId(0)
        // Observers are attached before the tags and the first page are requested, so those
        // results are drawn as they arrive.
        observe()
        setupViews(root)
        // Until the tags arrive, selectedTags returns an empty string, so the first fetch is not
        // filtered by tag.
        viewModel.fetchTags(null)
        fetch(true)
        return root
    }

    override fun setupViews(view: View) {
        view.requireViewById<View>(R.id.btn_add_youtube).visibility = View.GONE
        view.requireViewById<Button>(R.id.btn_new_folder).setOnClickListener { editFolder(null) }
        // The new-folder row shows only to a user who can manage resources; show applies the same
        // check to each row's rename and delete buttons.
        view.requireViewById<View>(R.id.ll_resource_actions).visibility = if (viewModel.canManageResources()) View.VISIBLE else View.GONE
        view.requireViewById<TextView>(R.id.tv_resource_folder).setText(R.string.study_material)
        // Every change to the search text, including each typed character, refetches from the
        // first page with no delay between keystrokes.
        view.requireViewById<EditText>(R.id.et_resource_search).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = fetch(true)
        })
        // Each tap flips the order, relabels the button with the order now in force and reloads;
        // for example, SORT_LATEST becomes SORT_NAME and the label becomes sort_name.
        view.requireViewById<Button>(R.id.btn_resource_sort).setOnClickListener {
            sortBy = if (sortBy == SORT_LATEST) SORT_NAME else SORT_LATEST
            (it as Button).setText(if (sortBy == SORT_NAME) R.string.sort_name else R.string.sort_latest)
            fetch(true)
        }
        // fetch(false) asks for the next page, and show appends it instead of clearing the list.
        view.requireViewById<View>(R.id.btn_resources_more).setOnClickListener { fetch(false) }
    }

    private fun observe() {
        viewModel.getFoldersLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                // page.second is the clear flag of the fetch that produced this page, so the list
                // is wiped for a fresh search but not for Load more.
                ResourceStatus.SUCCESS -> it.data?.let { page -> show(page.first, page.second) }
                // Loading states are ignored; only success and error change the screen.
                ResourceStatus.ERROR -> showErrorMessage(message(it))
                else -> {}
            }
        }
        viewModel.getTagsLiveData().observe(viewLifecycleOwner) {
            if (it.status == ResourceStatus.SUCCESS) showTags()
        }
        // Deleting a folder and deleting a file end the same way, in done.
        viewModel.getDeleteFolderLiveData().observe(viewLifecycleOwner) { done(it) }
        viewModel.getDeleteAttachmentLiveData().observe(viewLifecycleOwner) { done(it) }
        viewModel.getRenameLiveData().observe(viewLifecycleOwner) {
            when (it.status) {
                // The row is found by the index recorded when the file row was added. If that
                // index is gone, getChildAt returns null and only the toast appears.
                ResourceStatus.SUCCESS -> it.data?.let { renamed ->
                    root.requireViewById<LinearLayout>(R.id.ll_resources).getChildAt(renamed.position)
                        ?.findViewById<TextView>(R.id.tv_resource_name)?.text = renamed.updatedName
                    showToast(getString(R.string.resource_renamed, renamed.updatedName))
                }
                ResourceStatus.ERROR -> showErrorMessage(message(it))
                else -> {}
            }
        }
    }

    /**
     * On success it shows a toast and reloads from the first page. Any status other than SUCCESS
     * or ERROR is ignored.
     */
    private fun done(resource: Resource<*>) {
        when (resource.status) {
            ResourceStatus.SUCCESS -> {
                showToast(getString(R.string.resource_deleted))
                fetch(true)
            }
            ResourceStatus.ERROR -> showErrorMessage(message(resource))
            else -> {}
        }
    }

    /**
     * Prefers the server's message carried in a NetworkErrorWrapper's Retrofit exception and falls
     * back to the throwable's own message; the result is null when neither exists.
     */
    private fun message(resource: Resource<*>): String? =
        (resource.error as? NetworkErrorWrapper)?.retrofitException?.errorMessage ?: resource.error?.message

    /**
     * Ids of the ticked tags joined by commas: with tags 3 and 7 ticked it gives "3,7". With no
     * tags loaded or none ticked it gives an empty string.
     */
    private fun selectedTags(): String =
        viewModel.getTagsLiveData().value?.data?.list.orEmpty().filter { it.isSelected }.joinToString(",") { it.id.toString() }

    /**
     * Every list reload goes through here. It reads the search text and tags at call time, so each
     * request reflects the whole filter state and not just the control that changed.
     */
    private fun fetch(clear: Boolean) {
        val search = root.requireViewById<EditText>(R.id.et_resource_search).text.toString().trim()
        viewModel.fetchFolders(clear, selectedTags(), search, sortBy)
    }

    /**
     * Ticking a box writes isSelected into the tag object held in the tags LiveData, which is
     * where selectedTags reads it, and then reloads.
     */
    private fun showTags() {
        val tagsView = root.requireViewById<LinearLayout>(R.id.ll_resource_tags)
        tagsView.removeAllViews()
        viewModel.getTagsLiveData().value?.data?.list.orEmpty().forEach { tag ->
            tagsView.addView(CheckBox(requireContext()).apply {
                text = tag.name
                setOnCheckedChangeListener { _, checked ->
                    tag.isSelected = checked
                    fetch(true)
                }
            })
        }
    }

    /**
     * null opens NewFolderActivity for a new folder. A folder passes its id, name and tag ids,
     * which puts that screen in edit mode; a missing tag list is sent as empty.
     */
    private fun editFolder(folder: MultilevelFolderResponse.Folder?) {
        val intent = Intent(requireContext(), NewFolderActivity::class.java)
            .putExtra(NewFolderActivity.PARAM_TYPE, NewFolderActivity.TYPE_FREE_STUDY)
        if (folder != null) intent.putExtra(NewFolderActivity.PARAM_FOLDER_ID, folder.id).putExtra(NewFolderActivity.PARAM_NAME, folder.name)
            .putIntegerArrayListExtra(NewFolderActivity.PARAM_TAG_IDS, folder.tags ?: arrayListOf())
        changed.launch(intent)
    }

    private fun show(page: MultilevelFolderResponse.MultilevelFolder?, clear: Boolean) {
        val list = root.requireViewById<LinearLayout>(R.id.ll_resources)
        // Without clear, the new rows are appended below those drawn for earlier pages.
        if (clear) list.removeAllViews()
        val manage = viewModel.canManageResources()
        val inflater = LayoutInflater.from(requireContext())
        // Folders are drawn before files, so file rows start after the last folder row.
        page?.folders?.forEach { folder ->
            val row = inflater.inflate(R.layout.item_resource, list, false)
            row.requireViewById<TextView>(R.id.tv_resource_name).text = folder.name
            row.requireViewById<TextView>(R.id.tv_resource_meta).text = getString(R.string.files_count, folder.attachmentsCount)
            row.setOnClickListener {
                changed.launch(Intent(requireContext(), FolderDetailActivity::class.java)
                    .putExtra(FolderDetailActivity.PARAM_FOLDER_ID, folder.id).putExtra(FolderDetailActivity.PARAM_FOLDER_NAME, folder.name))
            }
            row.requireViewById<View>(R.id.btn_resource_rename).apply { visibility = if (manage) View.VISIBLE else View.GONE }
                .setOnClickListener { editFolder(folder) }
            row.requireViewById<View>(R.id.btn_resource_hide).visibility = View.GONE
            row.requireViewById<View>(R.id.btn_resource_delete).apply { visibility = if (manage) View.VISIBLE else View.GONE }
                .setOnClickListener { viewModel.deleteFolder(folder.id) }
            list.addView(row)
        }
        page?.attachments?.forEach { file ->
            val row = inflater.inflate(R.layout.item_resource, list, false)
            // Read before addView, so it is the index this row will hold; the rename result uses
            // it to find the row again.
            val position = list.childCount
            row.requireViewById<TextView>(R.id.tv_resource_name).text = file.fileName
            row.requireViewById<TextView>(R.id.tv_resource_meta).text = file.url
            row.requireViewById<View>(R.id.btn_resource_rename).apply { visibility = if (manage) View.VISIBLE else View.GONE }
                .setOnClickListener { askName(file.fileName) { viewModel.renameAttachment(file.id ?: 0, it, position) } }
            row.requireViewById<View>(R.id.btn_resource_hide).visibility = View.GONE
            row.requireViewById<View>(R.id.btn_resource_delete).apply { visibility = if (manage) View.VISIBLE else View.GONE }
                .setOnClickListener { viewModel.deleteAttachment(file) }
            list.addView(row)
        }
        // The empty text shows only when the list holds no rows at all, counting rows kept from
        // earlier pages.
        root.requireViewById<View>(R.id.tv_resources_empty).visibility = if (list.childCount == 0) View.VISIBLE else View.GONE
        // hasMore decides after each page whether Load more stays visible.
        root.requireViewById<View>(R.id.btn_resources_more).visibility = if (viewModel.hasMore()) View.VISIBLE else View.GONE
    }

}
