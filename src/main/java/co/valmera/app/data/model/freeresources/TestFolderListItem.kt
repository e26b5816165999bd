package co.valmera.app.data.model.freeresources

import android.os.Parcel
import android.os.Parcelable
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * A row of the free-test listing: either a test or a folder (`type` "folder"). It travels in
 * intents as a Parcelable, written as its Gson JSON so the nested deeplinks need no parcel code.
 */
data class TestFolderListItem(
    @SerializedName("id") var id: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("typeOfTest") var typeOfTest: Int? = null,
    @SerializedName("testCategory") var testCategory: String? = null,
    @SerializedName("testURL") var testURL: String? = null,
    @SerializedName("noOfAttempts") var noOfAttempts: Int? = null,
    @SerializedName("epochStartTime") var epochStartTime: Long? = null,
    @SerializedName("epochEndTime") var epochEndTime: Long? = null,
    @SerializedName("sharedTestid") var sharedTestid: String? = null,
    @SerializedName("folderCount") var folderCount: Int? = null,
    @SerializedName("testCount") var testCount: Int? = null,
    @SerializedName("testPreview") var testPreview: DeeplinkHolder? = null,
    @SerializedName("testStats") var testStats: DeeplinkHolder? = null,
    @SerializedName("whatsappShare") var whatsappShare: DeeplinkHolder? = null
) : Parcelable {

    /** An action of the row that carries only where it leads. */
    data class DeeplinkHolder(
        @SerializedName("deeplink") var deeplink: DeeplinkModel? = null
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(Gson().toJson(this))
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TestFolderListItem> = object : Parcelable.Creator<TestFolderListItem> {
            override fun createFromParcel(source: Parcel): TestFolderListItem =
                Gson().fromJson(source.readString(), TestFolderListItem::class.java) ?: TestFolderListItem()

            override fun newArray(size: Int): Array<TestFolderListItem?> = arrayOfNulls(size)
        }
    }
}
