package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** A student: the user profile plus the student id. */
open class StudentBaseModel : UserBaseModel() {

    @SerializedName("studentId")
    var studentId: Int = 0

    /** The text a selection list shows for this student: the name. */
    fun getItemName(): String? = getName()
}
