package dynamicstore

import android.os.Bundle
import app.mvp.MvpView
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel

/** The dynamic store (DynamicStoreFragment): its tabs, or the error, offline or maintenance state with a retry. */
interface DynamicStoreView : MvpView {
    fun showTabs(tabs: ArrayList<DynamicStoreTabsModel>?)
    fun showError(savedInstanceState: Bundle?, tabQuery: String?, type: String?)
}
