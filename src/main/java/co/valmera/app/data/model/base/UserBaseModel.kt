package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The basic profile of a user (tutor, student, parent or guest). Students extend it, and it is
 * put into intents, so it is Serializable.
 *
 * Some callers read the name, mobile, email and image through getter calls (getName(),
 * getMobile(), ...) and others through the properties, so both forms exist: the properties'
 * own JVM getters carry another name, and the getX() functions read the properties.
 */
open class UserBaseModel : Serializable {

    @SerializedName("id")
    var id: Int = 0

    @SerializedName("name")
    @get:JvmName("nameValue")
    var name: String? = null

    @SerializedName("email")
    @get:JvmName("emailValue")
    var email: String? = null

    @SerializedName("mobile")
    @get:JvmName("mobileValue")
    var mobile: String? = null

    @SerializedName("imageUrl")
    @get:JvmName("imageUrlValue")
    var imageUrl: String? = null

    @SerializedName("bio")
    var bio: String? = null

    @SerializedName("dob")
    var dob: String? = null

    /** User type code (tutor, student, parent, guest). */
    @SerializedName("type")
    var type: Int = 0

    @SerializedName("isSubAdmin")
    var isSubAdmin: Boolean? = null

    fun getName(): String? = name

    fun getEmail(): String? = email

    /** The mobile number, empty when the user has none. */
    fun getMobile(): String = mobile ?: ""

    fun getImageUrl(): String? = imageUrl

    // login
    /** 1 when the login check found this user in the organisation (AppConstants.ApiValue). */
    @SerializedName("exists")
    var exists: Int = 0

    /** 1 once the user has finished sign-up. */
    @SerializedName("signedUp")
    var signedUp: Int? = null

    /** Country code of the mobile number, without "+". */
    @SerializedName("countryExt")
    var countryExt: String? = null

    /** The mobile number with its country code in front (e.g. "919876543210"). */
    fun getFullMobileNo(): String = countryExt.orEmpty() + mobile.orEmpty()
}
