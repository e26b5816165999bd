package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/** A student row of a homework's submissions, with how many answers (attachments) they sent. */
class AssignmentStudentInfoModel : co.valmera.app.data.model.base.StudentBaseModel() {
    @SerializedName("attachments")
    private var attachments: Int = 0

    fun getAttachments(): Int = attachments
}
