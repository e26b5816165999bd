/*
 * An empty presenter interface that extends MvpPresenter for a view type V.
 */
package presenter

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface PresenterView<V : MvpView> : MvpPresenter<V> {
}
