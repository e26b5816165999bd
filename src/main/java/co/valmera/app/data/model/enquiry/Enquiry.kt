/*
 * Holds an enquiry's ten text fields and its nullable sendSms flag, and moves them through a
 * Parcel. writeToParcel writes the strings in declaration order and then sendSms.
 * CREATOR.createFromParcel reads them back in that same order and builds the object with named
 * arguments, because the class has no Parcel constructor.
 */
package co.valmera.app.data.model.enquiry

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * An enquiry to add. Parcelable so a failed add can be retried from a Bundle.
 */
data class Enquiry(
    @SerializedName("name") var name: String? = null,
    @SerializedName("mobile") var mobile: String? = null,
    @SerializedName("subject") var subject: String? = null,
    @SerializedName("source") var source: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("assignedLead") var assignedLead: String? = null,
    @SerializedName("notes") var notes: String? = null,
    @SerializedName("recentFollowUpType") var recentFollowUpType: String? = null,
    @SerializedName("recentFollowUpTime") var recentFollowUpTime: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("sendSms") var sendSms: Int? = null
) : Parcelable {

    /**
     * A Parcel stores no field names, so createFromParcel must read in exactly this order. One
     * read out of place shifts every later value into the wrong field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(mobile)
        dest.writeString(subject)
        dest.writeString(source)
        dest.writeString(status)
        dest.writeString(assignedLead)
        dest.writeString(notes)
        dest.writeString(recentFollowUpType)
        dest.writeString(recentFollowUpTime)
        dest.writeString(createdAt)
        // writeValue, unlike writeInt, also records null, so an unset sendSms comes back as null
        // rather than 0.
        dest.writeValue(sendSms)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Enquiry> = object : Parcelable.Creator<Enquiry> {
            // Here the Parcel parameter named source shadows the property source, so source =
            // source.readString() fills the property from the parcel.
            override fun createFromParcel(source: Parcel): Enquiry = Enquiry(
                name = source.readString(),
                mobile = source.readString(),
                subject = source.readString(),
                source = source.readString(),
                status = source.readString(),
                assignedLead = source.readString(),
                notes = source.readString(),
                recentFollowUpType = source.readString(),
                recentFollowUpTime = source.readString(),
                createdAt = source.readString(),
                sendSms = source.readValue(Int::class.java.classLoader) as? Int
            )

            override fun newArray(size: Int): Array<Enquiry?> = arrayOfNulls(size)
        }
    }
}
