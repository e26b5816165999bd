package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

/** Login details of a student, with the student's parents. */
class StudentLoginDetails : UserLoginDetails() {
    @SerializedName("studentId")
    var studentId: Int? = null

    @SerializedName("parents")
    var parents: ArrayList<UserBaseModel>? = null
}
