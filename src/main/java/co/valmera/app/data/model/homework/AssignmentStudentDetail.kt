package co.valmera.app.data.model.homework

import co.valmera.app.data.model.notices.history.Attachment
import com.google.gson.annotations.SerializedName

/**
 * One homework as a student sees it: the tutor's task and files, and the student's own submitted
 * files (attachments) with the submission's status ("pending", "submitted" or "approved").
 */
data class AssignmentStudentDetail(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("title") var title: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("homeworkFiles") var homeworkFiles: ArrayList<Attachment>? = null,
    @SerializedName("attachments") var attachments: ArrayList<Attachment>? = null
)
