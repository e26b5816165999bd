/*
 * Callbacks a grades screen receives after an update succeeds or grades load.
 */
package app.grades

import app.mvp.MvpView
import co.valmera.app.data.model.gradingSetting.GradingSetting

interface GradesView : MvpView {

    fun onGradesUpdated()

    fun showGrades(gradingSetting: GradingSetting)
}
