/*
 * Callbacks a screen implements to receive an assignment's student detail, a finished status
 * update, or a load failure.
 */
package app.homework.view

import app.mvp.MvpView
import co.valmera.app.data.model.homework.AssignmentStudentDetail

interface AssignmentStatusView: MvpView {
    fun onStudentDetailLoaded(studentDetail: AssignmentStudentDetail)
    fun onStatusUpdated()
    fun onLoadFailed()
}
