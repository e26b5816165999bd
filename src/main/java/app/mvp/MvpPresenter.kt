/*
 * Presenter contract: a CommonView with a DataManager that binds to a view of type V and later
 * releases it.
 */
package app.mvp

import data.DataManager

interface MvpPresenter<V : MvpView> : CommonView {

    val dataManager: DataManager

    fun attachView(view: V)

    fun detachView()
}
