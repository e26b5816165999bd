/*
 * Callback contract for a batch-settings screen on top of MvpView: the presenter passes it loaded
 * name/id lists, a picked item with its type and id, the loaded settings, and sharing data.
 */
package app.batch.settings

import app.mvp.MvpView
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.TestBaseModel
import co.valmera.app.data.model.batch.settings.BatchSettingsModel
import co.valmera.app.data.model.login_signup_otp.AppSharingData

interface BatchSettingsView : MvpView {
    fun onNamesLoaded(nameIds: ArrayList<NameId>)
    fun onItemSelected(itemValue: String?, type: Int, id: Int)
    fun onBatchSettingsLoaded(s: BatchSettingsModel.BatchSettings?)
    fun showShareOptions(basicTestBaseModel: TestBaseModel?, assestCoursePreviewData: AppSharingData)
}
