/*
 * Presenter contract whose only added action is loading the tabs.
 */
package app.galrorio

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface GalroRioPresenter<V : MvpView> : MvpPresenter<V> {

    fun fetchTabs()

}
