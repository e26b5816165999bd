package co.valmera.app.data.model.login_signup_otp

import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.signups.CountryResponse
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Login details common to every role; the role subclasses add their ids. The companion parses
 * login replies, whose fields sit either under "data" or at the top level.
 */
open class UserLoginDetails {
    @SerializedName("user")
    var user: UserBaseModel = UserBaseModel()

    @SerializedName("token")
    var token: String? = null

    /** Renews the sign-in once the token has expired (users/refreshAccessToken). */
    @SerializedName("refreshToken")
    var refreshToken: String? = null

    @SerializedName("notificationCount")
    var notificationCount: Int? = null

    companion object {
        private val gson = Gson()

        private fun body(json: JsonObject): JsonObject {
            val data = json.get("data")
            return if (data != null && data.isJsonObject) data.asJsonObject else json
        }

        /**
         * Parses the full login details into the subclass of the role whose id the reply carries
         * (tutorId, studentId, parentId or guestId); a reply with none of them gives the base class.
         */
        @JvmStatic
        fun parseUserDetailsV2(json: JsonObject): UserLoginDetails {
            val body = body(json)
            val type: Type = when {
                body.has("tutorId") -> TutorLoginDetails::class.java
                body.has("studentId") -> StudentLoginDetails::class.java
                body.has("parentId") -> ParentLoginDetails::class.java
                body.has("guestId") -> GuestLoginDetails::class.java
                else -> UserLoginDetails::class.java
            }
            return gson.fromJson<UserLoginDetails>(body, type)
        }

        /** The "user" object of the reply, or null when there is none. */
        @JvmStatic
        fun parseUser(json: JsonObject): UserBaseModel? {
            val user = body(json).get("user")
            return if (user != null && user.isJsonObject) gson.fromJson(user, UserBaseModel::class.java) else null
        }

        /** The "countryList" array of the reply, or null when there is none. */
        @JvmStatic
        fun parseCountryList(json: JsonObject): ArrayList<CountryResponse>? {
            val list = body(json).get("countryList")
            return if (list != null && list.isJsonArray)
                gson.fromJson<ArrayList<CountryResponse>>(list, object : TypeToken<ArrayList<CountryResponse>>() {}.type)
            else null
        }

        /** The unread notification count carried by the login details; 0 when absent. */
        @JvmStatic
        fun parseNotificationCount(userLoginDetails: UserLoginDetails?): Int =
            userLoginDetails?.notificationCount ?: 0

        @JvmStatic
        fun parseIsVoiceNotesEnabled(organizationDetails: OrganizationDetails?): Boolean =
            organizationDetails?.voiceNotesEnabled == AppConstants.ApiValue.YES.value

        @JvmStatic
        fun parseIsNotificationEnabled(organizationDetails: OrganizationDetails?): Boolean =
            organizationDetails?.notificationEnabled == AppConstants.ApiValue.YES.value
    }
}
