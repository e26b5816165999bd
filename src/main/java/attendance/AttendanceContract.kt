package attendance

import app.mvp.MvpPresenter
import co.valmera.app.data.model.attendance.StudentAttendance
import co.valmera.app.data.model.base.StudentBaseModel
import java.util.Calendar

/** A student's attendance in a batch for a month, page by page, and the feedback (rating) given for a class. */
interface AttendanceContract<V : AttendanceView> : MvpPresenter<V> {
    var isLoading: Boolean

    /** The month shown. */
    var calendar: Calendar?

    var isHasMoreData: Boolean

    /** The student whose attendance a tutor looks at. */
    fun setStudent(student: StudentBaseModel)

    fun submitFeedback(batchId: Int, studentAttendance: StudentAttendance?)

    /** flavor is the batch id; isReset starts again from the first page. */
    fun fetchAttendanceForMonth(flavor: Int, isReset: Boolean)

    fun formatDate(sourceDate: String): String
}
