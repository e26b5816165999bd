package app.batch.timing2

import app.mvp.MvpView

/**
 * Callbacks that the presenter makes on the ui scheduler once its requests finish.
 */
interface BatchTimingView : MvpView{

    fun showFaculties()

    fun onClassAdded()

    fun showSubjects()

    fun onClassUpdated()

    fun showErrorState()
}
