package app.tutor.homework

import app.mvp.MvpView

/** The tutor's homework detail screen: the status line and the review line its presenter writes. */
interface HomeworkDetailMvpView : MvpView {
    fun showStatusText(text: String)
}
