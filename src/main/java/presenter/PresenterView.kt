package presenter

import app.mvp.MvpPresenter

/**
 * Presenter contract for view type V, adding nothing to MvpPresenter.
 */
interface PresenterView<V> : MvpPresenter<V> {
}
