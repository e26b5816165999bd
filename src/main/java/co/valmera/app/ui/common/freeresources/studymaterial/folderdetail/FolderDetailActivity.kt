/*
 * Shows one folder's files and lets the user add a file by its link, delete a file or delete the
 * whole folder. The presenter does the work and answers through the show methods. Each file change
 * sets RESULT_OK and refetches the folder, so the caller reloads when this screen closes, while
 * deleting the folder finishes the screen at once.
 */
package co.valmera.app.ui.common.freeresources.studymaterial.folderdetail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.freeresources2.FreeResourcesPresenter
import app.freeresources2.FreeResourcesView
import co.valmera.app.R
import co.valmera.app.data.model.freeresources.FolderDetailModel
import co.valmera.app.data.model.notices.history.Attachment
import co.valmera.app.ui.base.BaseActivity

/**
 * One folder of the free study material (PARAM_FOLDER_ID) through [FreeResourcesPresenter]: its
 * files, adding a file by its link, deleting a file, and deleting the folder (which finishes with
 * RESULT_OK).
 */
class FolderDetailActivity : BaseActivity(), FreeResourcesView {

    lateinit var presenter: FreeResourcesPresenter<FreeResourcesView>
    /**
     * Read from the intent on each use; it is 0 when the extra is missing.
     */
    private val folderId get() = intent.getIntExtra(PARAM_FOLDER_ID, 0)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectFolderDetailActivity(this)
        setContentView(R.layout.activity_folder_detail)
        presenter.attachView(this)
        presenter.setSelectedId(folderId)
        // The caller's name shows at once, and showFolderDetail later replaces it with the name
        // the server returns.
        requireViewById<TextView>(R.id.tv_folder_detail_name).text = intent.getStringExtra(PARAM_FOLDER_NAME)
        requireViewById<View>(R.id.btn_delete_folder).setOnClickListener { presenter.deleteFolder(folderId) }
        requireViewById<View>(R.id.btn_add_file).setOnClickListener {
            val url = requireViewById<EditText>(R.id.et_file_url).text.toString().trim()
            // An empty name field falls back to a name the presenter derives from the link.
            val name = requireViewById<EditText>(R.id.et_file_name).text.toString().trim().ifEmpty { presenter.getFileName(url) }
            // A link with no dot sends no format. Otherwise the leading dot is dropped, so a
            // returned ".pdf" becomes "pdf".
            val format = if (url.contains('.')) presenter.getFileExtension(url).removePrefix(".") else null
            presenter.addAttachment(folderId, Attachment(url = url, fileName = name, format = format))
        }
        presenter.fetchFolderDetail(folderId)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showFolderDetail(it: FolderDetailModel.FolderDetail) {
        requireViewById<TextView>(R.id.tv_folder_detail_name).text = it.name
        val list = requireViewById<LinearLayout>(R.id.ll_folder_files)
        // The list is rebuilt on every load, because adding and deleting both refetch the whole
        // folder.
        list.removeAllViews()
        it.attachments?.forEach { file ->
            val row = LayoutInflater.from(this).inflate(R.layout.item_resource, list, false)
            row.requireViewById<TextView>(R.id.tv_resource_name).text = file.fileName
            row.requireViewById<TextView>(R.id.tv_resource_meta).text = file.url
            // Files can only be deleted on this screen, so the rename and hide buttons stay
            // hidden.
            row.requireViewById<View>(R.id.btn_resource_rename).visibility = View.GONE
            row.requireViewById<View>(R.id.btn_resource_hide).visibility = View.GONE
            row.requireViewById<View>(R.id.btn_resource_delete).setOnClickListener { presenter.deleteAttachment(folderId, file) }
            list.addView(row)
        }
        requireViewById<View>(R.id.tv_folder_empty).visibility = if (list.childCount == 0) View.VISIBLE else View.GONE
    }

    override fun showFolderDeleted() {
        showToast(getString(R.string.resource_deleted))
        setResult(RESULT_OK)
        finish()
    }

    override fun hideAddAttachmentProgress() = hideLoading()

    override fun showAttachmentAdded() {
        requireViewById<EditText>(R.id.et_file_url).text = null
        requireViewById<EditText>(R.id.et_file_name).text = null
        // RESULT_OK is set but the screen stays open for more files; the caller sees the result
        // whenever the user leaves.
        setResult(RESULT_OK)
        presenter.fetchFolderDetail(folderId)
    }

    override fun showAttachmentDeleted() {
        setResult(RESULT_OK)
        presenter.fetchFolderDetail(folderId)
    }

    companion object {
        const val PARAM_FOLDER_ID = "PARAM_FOLDER_ID"
        const val PARAM_FOLDER_NAME = "PARAM_FOLDER_NAME"
    }
}
