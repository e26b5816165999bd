package co.valmera.app.data.model.videostore.overview

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/** One resell permission of a shared course: sent back as a "key": status property. */
data class ResellPermissionModel(
    @SerializedName("key") var key: String? = null,
    @SerializedName("status") var status: Int? = null
) : Parcelable {

    override fun describeContents(): Int = 0

    /** The whole model travels as its Gson JSON form, so every serialized field survives the trip. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ResellPermissionModel> = object : Parcelable.Creator<ResellPermissionModel> {
            override fun createFromParcel(source: Parcel): ResellPermissionModel =
                Gson().fromJson(source.readString(), ResellPermissionModel::class.java) ?: ResellPermissionModel()

            override fun newArray(size: Int): Array<ResellPermissionModel?> = arrayOfNulls(size)
        }
    }
}
