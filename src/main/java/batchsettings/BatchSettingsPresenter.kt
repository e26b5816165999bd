package batchsettings

import app.mvp.MvpPresenter
import batch2.BatchSettingsView
import co.valmera.app.data.model.batch.list.BatchCoownerSettings

/** The batch settings screen's presenter: the co-owners' permissions and the archived batches. */
interface BatchSettingsPresenter<V : BatchSettingsView> : MvpPresenter<V> {
    fun fetchBatchSettings(batchCode: String)
    fun setCoownerPermission(batchCode: String, coownerId: Int, permission: BatchCoownerSettings.PERMISSIONS, granted: Boolean)
    fun onArchivedBatchClick(position: Int)
}
