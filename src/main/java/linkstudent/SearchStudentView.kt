package linkstudent

import app.mvp.MvpView
import co.valmera.app.data.model.base.StudentBaseModel

/** The parent's search for a ward: the students found, and the one linked. */
interface SearchStudentView : MvpView {
    fun showStudents(students: List<StudentBaseModel>)
    fun onStudentLinked(student: StudentBaseModel, message: String?)
}
