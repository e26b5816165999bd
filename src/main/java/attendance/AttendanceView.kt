/*
 * Receives a page of monthly attendance data and the feedback-sent confirmation from the
 * presenter.
 */
package attendance

import app.mvp.MvpView
import co.valmera.app.data.model.attendance.StudentAttendanceModel

interface AttendanceView : MvpView {

    fun showAttendanceData(attendanceData: StudentAttendanceModel.AttendanceData?, isFirstPage: Boolean)

    fun showFeedbackSent()

}
