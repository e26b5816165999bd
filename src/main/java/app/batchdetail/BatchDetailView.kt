package app.batchdetail

import app.mvp.MvpView
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings

/**
 * View callbacks for batch detail results; each is called only with a non-null value.
 */
interface BatchDetailView : MvpView {
    fun showTabSettings(batchTabsOrderSettings: BatchTabsOrderSettings)
    fun showResourceStatus(resourceStatusResponseModel: ResourceStatusResponseModel)
    fun showBatchDetail(batchDetail: BatchList)
    /** A call was refused for an expired sign-in: the screen renews it, then retries the call by its tag. */
    fun onAuthExpired(bundle: android.os.Bundle?, tag: String?)
}
