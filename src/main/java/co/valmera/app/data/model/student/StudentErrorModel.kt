/*
 * Holds the sheet shown when some students could not be added: its texts, image, kind, two
 * optional buttons and the failed contacts. It is passed as a Parcel. The outer writeToParcel
 * hands the Cta buttons to their own Parcelable code and writes the contacts as a typed list, and
 * each CREATOR reads its values back in the order they were written.
 */
package co.valmera.app.data.model.student

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The error sheet shown when some students could not be added: heading, HTML description,
 * image, up to two CTAs and the contacts that failed. Passed to the sheet as a Parcelable.
 */
data class StudentErrorModel(
    @SerializedName("heading") var heading: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("imageUrl") var imageUrl: String? = null,
    @SerializedName("type") var type: TYPE? = null,
    @SerializedName("cta1") var cta1: Cta? = null,
    @SerializedName("cta2") var cta2: Cta? = null,
    @SerializedName("errorList") var errorList: ArrayList<ContactErrorModel>? = null
) : Parcelable {

    /** A button of the sheet: its text and its colours ("#rrggbb"). */
    data class Cta(
        @SerializedName("text") var text: String? = null,
        @SerializedName("color") var color: String? = null,
        @SerializedName("bgColor") var bgColor: String? = null,
        @SerializedName("borderColor") var borderColor: String? = null
    ) : Parcelable {

        /**
         * Writes the four strings in the order the Cta CREATOR passes them positionally: text,
         * color, bgColor, borderColor.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(text)
            dest.writeString(color)
            dest.writeString(bgColor)
            dest.writeString(borderColor)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Cta> = object : Parcelable.Creator<Cta> {
                override fun createFromParcel(source: Parcel): Cta =
                    Cta(source.readString(), source.readString(), source.readString(), source.readString())

                override fun newArray(size: Int): Array<Cta?> = arrayOfNulls(size)
            }
        }
    }

    /**
     * Every read in createFromParcel follows this sequence, so changing only one side misreads
     * every later value.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(heading)
        dest.writeString(description)
        dest.writeString(imageUrl)
        // The enum goes out as its name, or null when type is null; reading matches the name
        // against TYPE.values() and yields null for any name not found.
        dest.writeString(type?.name)
        // writeParcelable records the class name before the data, so a null button comes back as
        // null; readParcelable needs Cta's class loader to find that class.
        dest.writeParcelable(cta1, flags)
        dest.writeParcelable(cta2, flags)
        // writeTypedList writes the length, or -1 for a null list, and then each contact;
        // createTypedArrayList with ContactErrorModel.CREATOR rebuilds the list and returns null
        // on -1.
        dest.writeTypedList(errorList)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StudentErrorModel> = object : Parcelable.Creator<StudentErrorModel> {
            // Reads heading, description and imageUrl, then type, both buttons and the contact
            // list, matching writeToParcel step by step.
            override fun createFromParcel(source: Parcel): StudentErrorModel = StudentErrorModel(
                heading = source.readString(),
                description = source.readString(),
                imageUrl = source.readString(),
                type = source.readString()?.let { name -> TYPE.values().firstOrNull { it.name == name } },
                cta1 = source.readParcelable(Cta::class.java.classLoader),
                cta2 = source.readParcelable(Cta::class.java.classLoader),
                errorList = source.createTypedArrayList(ContactErrorModel.CREATOR)
            )

            override fun newArray(size: Int): Array<StudentErrorModel?> = arrayOfNulls(size)
        }
    }
}
