package co.valmera.app.data.model.studentprofile

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Who a profile screen shows. Passed to the profile tabs as a Parcelable (written as its Gson
 * JSON). Some screens read the fields as properties, others through getName(), getUserId(),
 * getStudentId(), getMobile() and getEmail(); both forms are provided.
 */
data class MetaData(
    @SerializedName("userId") @get:JvmName("userIdValue") var userId: Int = 0,
    @SerializedName("studentId") @get:JvmName("studentIdValue") var studentId: Int? = null,
    @SerializedName("type") var type: Int? = null,
    @SerializedName("name") @get:JvmName("nameValue") var name: String? = null,
    @SerializedName("mobile") @get:JvmName("mobileValue") var mobile: String? = null,
    @SerializedName("email") @get:JvmName("emailValue") var email: String? = null
) : Parcelable {

    fun getUserId(): Int = userId

    fun getStudentId(): Int? = studentId

    fun getName(): String? = name

    fun getMobile(): String? = mobile

    fun getEmail(): String? = email

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MetaData> = object : Parcelable.Creator<MetaData> {
            override fun createFromParcel(source: Parcel): MetaData =
                Gson().fromJson(source.readString(), MetaData::class.java) ?: MetaData()

            override fun newArray(size: Int): Array<MetaData?> = arrayOfNulls(size)
        }
    }
}
