package co.valmera.app.data.model.callnhelp

import co.valmera.app.data.model.base.UserBaseModel
import com.google.gson.annotations.SerializedName

/** The numbers support may call back: the organisation's tutors (each with its mobile). */
class PremiumTutorsList {
    @SerializedName("tutorsList") var tutorsList: List<UserBaseModel>? = null
}
