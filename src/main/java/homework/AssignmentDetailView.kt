/*
 * Declares the view callbacks the assignment detail presenter drives: submission state, detail
 * display and upload reset.
 */
package homework

import co.valmera.app.data.model.homework.AssignmentStudentDetail
import app.mvp.MvpView

interface AssignmentDetailView : MvpView {
    fun setSubmitting(isSubmitting: Boolean)
    fun showDetails(details: AssignmentStudentDetail)
    fun resetUploadState()
}
