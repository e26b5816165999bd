/*
 * Declares the view contract that receives the batch-code check's message, which may be null.
 */
package app.batchcode

import app.mvp.MvpView

interface BatchCodeMvpView : MvpView {
    fun showErrorMessage(message: String?)
}
