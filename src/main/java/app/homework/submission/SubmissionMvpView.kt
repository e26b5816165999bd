package app.homework.submission

import co.valmera.app.data.model.base.StudentBaseModel
import co.valmera.app.data.model.homework.AssignmentStudentDetailsModel
import app.mvp.MvpView

interface SubmissionMvpView : MvpView {
    fun showStudents(isNextSet: Boolean, studentList: ArrayList<StudentBaseModel>)

    /**
     * isNextSet true means replace the shown list, false means append; the model may be null.
     */
    fun showSubmittedStudents(isNextSet: Boolean, homeworkDetailModel: AssignmentStudentDetailsModel?)

    fun hideBulkApproveProgress()

    /** Shows a message in place of the list (a failed load). */
    override fun setVisibility2(resId: Int)
}
