package app.grades

import app.mvp.MvpPresenter
import app.mvp.MvpView
import mq.i_2

interface GradesPresenterContract<V : MvpView> : MvpPresenter<V> {


    /**
     * methods for API calling
     */
    fun getGrades()

    /**
     * Resends the given grading settings; the same object is kept so it can be replayed after an
     * auth refresh.
     */
    fun updateGrades(jsonObject: i_2)

}
