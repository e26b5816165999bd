package listeners

import co.valmera.app.data.model.base.StudentBaseModel

/** Hears a tap on a student's row (student.StudentsAdapter). */
interface StudentClickListener {
    fun onStudentClicked(student: StudentBaseModel)
}
