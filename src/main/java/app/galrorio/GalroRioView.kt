/*
 * Callbacks for showing the loaded tabs, or the message from a failed load.
 */
package app.galrorio

import app.mvp.MvpView
import co.valmera.app.data.model.videostore.storetabs.TabModel

interface GalroRioView : MvpView {

    fun showTabs(tabs: ArrayList<TabModel>?)

    fun showTabsError(message: String?)
}
