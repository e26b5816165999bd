/*
 * Declares the batch-list presenter contract, adding nothing to the base presenter.
 */
package app.batchlist

import app.mvp.MvpPresenter

interface BatchListMvpPresenter<V : BatchListMvpView> : MvpPresenter<V>
