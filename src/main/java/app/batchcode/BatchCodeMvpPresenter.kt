/*
 * Declares the presenter contract for checking a batch code against the server.
 */
package app.batchcode

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface BatchCodeMvpPresenter<V : MvpView> : MvpPresenter<V> {

    fun verifyBatchCode(batchCode: String)
}
