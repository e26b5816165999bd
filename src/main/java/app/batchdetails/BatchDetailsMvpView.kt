/*
 * Declares the view contract for batch details: an empty state and snackbar messages.
 */
package app.batchdetails

import app.mvp.MvpView

interface BatchDetailsMvpView : MvpView {
    fun showEmptyState()
    fun showSnackbar2(msg: String)
}
