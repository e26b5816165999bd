package co.valmera.app.ui.common.freeresources.freetest.addtests

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.freetest.EditFreeTestViewModel
import app.mvp.Resource
import app.ui.binding.SaveFreeTestSheetBinding
import co.valmera.app.R
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.freeresources.TestFolderListItem
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import com.google.android.material.bottomsheet.BottomSheetDialog
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A free test's attempts and start and end time ([EditFreeTestViewModel]): for an imported test
 * (param_test_edit_type false) Save adds it to the free tests and the saved sheet
 * ([SaveFreeTestSheetBinding]) offers its link; for a listed one (true) Save changes it. Either
 * finishes with RESULT_OK. An empty attempts field is unlimited, an empty time any time.
 */
class ImportTestTimelineActivity : BaseActivity() {

    private lateinit var viewModel: EditFreeTestViewModel
    private lateinit var item: TestFolderListItem
    private val format = SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectImportTestTimelineActivity(this)
        setContentView(R.layout.activity_import_test_timeline)
        viewModel = ViewModelProvider(this, vmFactory)[EditFreeTestViewModel::class.java]
        item = intent.getParcelableExtra("param_test_folder_list_item") ?: TestFolderListItem()
        viewModel.editMode = intent.getBooleanExtra("param_test_edit_type", false)
        viewModel.parentFolderId = intent.getStringExtra(ImportFreeTestActivity.PARAM_PARENT_FOLDER_ID)
        setTitle(if (viewModel.editMode) R.string.edit_test else R.string.import_test)
        requireViewById<TextView>(R.id.tv_timeline_test_name).text = item.name
        if (viewModel.editMode) {
            item.noOfAttempts?.takeIf { it != -1 }?.let { requireViewById<EditText>(R.id.et_attempts).setText(it.toString()) }
            item.epochStartTime?.let { requireViewById<EditText>(R.id.et_start_time).setText(format.format(it * 1000)) }
            item.epochEndTime?.let { requireViewById<EditText>(R.id.et_end_time).setText(format.format(it * 1000)) }
        }
        viewModel.base.uiEvents.observe(this) {
            if (it is BaseView.UiEvent.Error) showErrorMessage(it.text)
        }
        viewModel.getSaveResult().observe(this) { onResult(it, true) }
        viewModel.getEditResult().observe(this) { onResult(it, false) }
        requireViewById<android.view.View>(R.id.btn_save_test).setOnClickListener { save() }
    }

    private fun onResult(result: Resource<BaseResponseModel>, saved: Boolean) {
        when (result.status) {
            ResourceStatus.LOADING -> showLoading()
            ResourceStatus.ERROR -> hideLoading()
            ResourceStatus.SUCCESS -> {
                hideLoading()
                setResult(RESULT_OK)
                if (saved) showSavedSheet() else finish()
            }
            else -> {}
        }
    }

    /** The imported test's sheet: share the free tests' link, or close (which ends the screen). */
    private fun showSavedSheet() {
        val dialog = BottomSheetDialog(this)
        val sheet = SaveFreeTestSheetBinding.inflate(layoutInflater, null, false)
        sheet.llShareTestLink.setOnClickListener {
            startActivity(Intent.createChooser(Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, getString(R.string.free_test_share_text, item.name)), null))
        }
        sheet.ivCloseButton.setOnClickListener { dialog.dismiss() }
        dialog.setOnDismissListener { finish() }
        dialog.setContentView(sheet.root)
        dialog.show()
    }

    /** Epoch seconds of a typed time; -1 when empty (any time); null when it can't be read. */
    private fun time(field: Int): Long? {
        val text = requireViewById<EditText>(field).text.toString().trim()
        if (text.isEmpty()) return -1
        return try {
            format.parse(text)!!.time / 1000
        } catch (e: ParseException) {
            null
        }
    }

    private fun save() {
        val attempts = requireViewById<EditText>(R.id.et_attempts).text.toString().trim()
        if (attempts.isNotEmpty() && !attempts.equals("unlimited", true) && attempts.toIntOrNull() == null) {
            showErrorMessage(getString(R.string.invalid_attempts))
            return
        }
        val start = time(R.id.et_start_time)
        val end = time(R.id.et_end_time)
        if (start == null || end == null) {
            showErrorMessage(getString(R.string.invalid_time))
            return
        }
        viewModel.attemptsText = attempts
        // An edit clears a time that was set and is now empty (null); an import leaves it out (-1).
        viewModel.epochStartTime = if (start == -1L && viewModel.editMode && item.epochStartTime != null) null else start
        viewModel.epochEndTime = if (end == -1L && viewModel.editMode && item.epochEndTime != null) null else end
        if (viewModel.editMode) viewModel.editFreeTest(item) else viewModel.saveFreeTest(item)
    }
}
