/*
 * Declares the grade fetch and update calls that a grades presenter offers to its view.
 */
package app.grades

import app.mvp.MvpPresenter
import app.mvp.MvpView
import com.google.gson.JsonObject

interface GradesPresenterContract<V : MvpView> : MvpPresenter<V> {


    /**
     * methods for API calling
     */
    fun getGrades()

    fun updateGrades(jsonObject: JsonObject)

}
