/*
 * Declares the recommendation view callbacks for closing the screen and showing an error message.
 */
package zalnoria

import app.mvp.MvpView

interface RecommendView : MvpView {
    fun closeView()
    fun showErrorMessage(errorMsg: String?)
}
