package co.valmera.app.data.model.videostore.zalnoRia

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** A recipient of a course recommendation; its id is sent as a number. */
data class RecommendUser(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The whole model travels as its Gson JSON form, so every serialized field survives the trip. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendUser> = object : Parcelable.Creator<RecommendUser> {
            override fun createFromParcel(source: Parcel): RecommendUser =
                Gson().fromJson(source.readString(), RecommendUser::class.java) ?: RecommendUser()

            override fun newArray(size: Int): Array<RecommendUser?> = arrayOfNulls(size)
        }
    }
}
