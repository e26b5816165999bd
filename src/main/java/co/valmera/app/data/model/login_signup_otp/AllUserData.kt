package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

/** The signed-in user's data from v2/users/details; `user.type` picks the role handling. */
data class AllUserData(
    @SerializedName("user") var user: UserBaseModel? = null
)
