/*
 * The presenter is attached before the layout is set and the settings are fetched. Each fetched
 * result rebuilds the co-owner and archived lists from scratch. Ticking a box sends one permission
 * change, and the result comes back as a toast. A saved change, or a return to this screen through
 * onRestart, fetches the settings again. A tap on an archived row goes to the presenter by
 * position; the presenter resolves the row against its last loaded settings and calls
 * onArchivedBatchClick, which opens that batch.
 */
package co.valmera.app.ui.tutor.batchdetails.settings

import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import batch2.BatchSettingsView
import batchsettings.BatchSettingsPresenter
import co.valmera.app.R
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import javax.inject.Inject

/**
 * A batch's settings (PARAM_BATCH_CODE): each co-owner with a box per permission (study material,
 * attendance, student management) that grants or removes it, and the owner's archived batches,
 * each opening its batch.
 */
class BatchSettingsActivity : BaseActivity(), BatchSettingsView {

    @Inject
    lateinit var presenter: BatchSettingsPresenter<BatchSettingsView>
    /**
     * This is an empty string when the extra is missing, and the empty code is still sent to the
     * presenter.
     */
    private var batchCode = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBatchSettingsActivity(this)
        // The view is attached before the fetch so the presenter has a view for its callbacks.
        presenter.attachView(this)
        setContentView(R.layout.activity_batch_settings)
        batchCode = intent.getStringExtra("PARAM_BATCH_CODE") ?: ""
        presenter.fetchBatchSettings(batchCode)
        requireViewById<android.view.View>(R.id.btn_coowner_details).setOnClickListener {
            // The batch code and id are passed on; a missing id is sent as -1.
            startActivity(Intent(this, co.valmera.app.ui.tutor.batchdetails.settings.coownerdetails.CownerDetailsActivity::class.java)
                .putExtra("PARAM_BATCH_CODE", batchCode).putExtra("PARAM_BATCH_ID", intent.getIntExtra("PARAM_BATCH_ID", -1)))
        }
    }

    override fun onBatchSettingsFetched(batchSettings: BatchSettingsModel.BatchSettings?) {
        val coowners = requireViewById<LinearLayout>(R.id.ll_coowners)
        // The list is rebuilt on every load, so a refetch does not duplicate rows.
        coowners.removeAllViews()
        batchSettings?.coOwners?.forEach { coowner ->
            coowners.addView(TextView(this).apply { text = coowner.name })
            // One box is added per permission. The exhaustive when in granted covers three values,
            // so each co-owner gets three boxes under their name.
            BatchCoownerSettings.PERMISSIONS.values().forEach { permission ->
                coowners.addView(CheckBox(this).apply {
                    // getValue throws for a permission without a label; the labels map covers all
                    // three.
                    text = getString(labels.getValue(permission))
                    // isChecked is set before the listener is attached, so building the row does
                    // not send an update.
                    isChecked = granted(coowner.permissions, permission)
                    // Each toggle sends one request. A refused change leaves the box as the user
                    // set it until the next load.
                    setOnCheckedChangeListener { _, checked ->
                        presenter.setCoownerPermission(batchCode, coowner.id, permission, checked)
                    }
                })
            }
        }
        val archived = requireViewById<LinearLayout>(R.id.ll_archived_batches)
        archived.removeAllViews()
        // The position is the index into the presenter's stored archived list, which it uses to
        // find the batch.
        batchSettings?.archivedBatches?.forEachIndexed { position, batch ->
            archived.addView(TextView(this).apply {
                text = batch.name
                setOnClickListener { presenter.onArchivedBatchClick(position) }
            })
        }
        // Both a null list and an empty one show the placeholder row.
        if (batchSettings?.archivedBatches.isNullOrEmpty()) {
            archived.addView(TextView(this).apply { setText(R.string.no_archived_batches) })
        }
    }

    /**
     * A permission counts as granted only when its field equals 1. A null settings object, a null
     * field or any other value, such as 0, gives false.
     */
    private fun granted(settings: BatchCoownerSettings?, permission: BatchCoownerSettings.PERMISSIONS) = when (permission) {
        BatchCoownerSettings.PERMISSIONS.STUDY_MATERIAL -> settings?.studyMaterialPermission
        BatchCoownerSettings.PERMISSIONS.ATTENDANCE -> settings?.attendancePermission
        BatchCoownerSettings.PERMISSIONS.STUDENT_MANAGEMENT -> settings?.studentManagementPermission
    } == 1

    /** A refused load or change: the server's message. */
    override fun onBatchError(error: String?) {
        showErrorMessage(error)
        // The message is also written into the error TextView, where it stays until the next
        // error.
        requireViewById<TextView>(R.id.tv_settings_error).text = error
    }

    override fun onCoownerPermissionUpdated(permission: BatchCoownerSettings.PERMISSIONS?) =
        showToast(getString(R.string.permission_granted, permission?.let { getString(labels.getValue(it)) }))

    override fun onCoownerPermissionRemoved(permission: BatchCoownerSettings.PERMISSIONS?) =
        showToast(getString(R.string.permission_removed, permission?.let { getString(labels.getValue(it)) }))

    /**
     * A saved change reloads the settings, which redraws every box.
     */
    override fun onBatchSettingsSaved() = presenter.fetchBatchSettings(batchCode)

    /** Back from the co-owners: they may have changed. */
    override fun onRestart() {
        super.onRestart()
        // onRestart fires on a return from another activity started here, such as the co-owner
        // screen or an archived batch.
        presenter.fetchBatchSettings(batchCode)
    }

    override fun onArchivedBatchClick(archiveData: ArchiveBatchesResponse.ArchiveData?, position: Int) {
        // A null archive entry opens BatchDetailsActivity with a null code and an id of -1.
        startActivity(
            Intent(this, BatchDetailsActivity::class.java)
                .putExtra("PARAM_BATCH_CODE", archiveData?.batchCode).putExtra("PARAM_BATCH_ID", archiveData?.batchId ?: -1)
        )
    }

    override fun onDestroy() {
        // The view is detached before the activity is torn down, so later results find no view.
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        private val labels = mapOf(
            BatchCoownerSettings.PERMISSIONS.STUDY_MATERIAL to R.string.permission_study_material,
            BatchCoownerSettings.PERMISSIONS.ATTENDANCE to R.string.permission_attendance,
            BatchCoownerSettings.PERMISSIONS.STUDENT_MANAGEMENT to R.string.permission_student_management
        )
    }
}
