package co.valmera.app.data.model.studentlist

import com.google.gson.annotations.SerializedName

/** A page of students, under studentsList.students. */
data class StudentListModel(
    @SerializedName("studentsList") var studentsList: StudentsArrayModel? = null
)
