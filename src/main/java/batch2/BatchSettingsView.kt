/*
 * Callbacks a batch settings screen implements: settings fetched or saved, a co-owner permission
 * updated or removed, an error message, and a tap on an archived batch with its list position.
 */
package batch2

import app.mvp.MvpView
import co.valmera.app.data.model.batch.list.BatchCoownerSettings
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.batchV2.ArchiveBatchesResponse

interface BatchSettingsView: MvpView {
    fun onBatchSettingsFetched(batchSettings: BatchSettingsModel.BatchSettings?)
    fun onBatchError(error: String?)
    fun onCoownerPermissionUpdated(permission: BatchCoownerSettings.PERMISSIONS?)
    fun onCoownerPermissionRemoved(permission: BatchCoownerSettings.PERMISSIONS?)
    fun onBatchSettingsSaved()
    fun onArchivedBatchClick(archiveData: ArchiveBatchesResponse.ArchiveData?, position: Int)
}
