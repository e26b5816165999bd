package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.StudentBaseModel
import com.google.gson.annotations.SerializedName

/** Login details of a parent, with the parent's children. */
class ParentLoginDetails : UserLoginDetails() {
    @SerializedName("parentId")
    var parentId: Int? = null

    @SerializedName("children")
    var children: ArrayList<StudentBaseModel>? = null
}
