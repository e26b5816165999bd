package app.mvp

import p4.DataManager

/**
 * Presenter contract tied to one view type V, attached and detached by the caller.
 */
interface MvpPresenter<V : MvpView> : CommonView {

    val dataManager: DataManager

    fun attachView(view: V)

    fun detachView()
}
