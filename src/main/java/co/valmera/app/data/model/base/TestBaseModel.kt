package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** The short form of a test, passed to the test screens as a Parcelable argument: its (batch test) id, name and total marks. */
open class TestBaseModel(
    var id: Int = -1,
    var testName: String? = null,
    var maxMarks: Double = 0.0
) : Parcelable {

    /** Date category of a test; compared by name with the server's test category. */
    enum class TestDateType {
        UpComing
    }

    constructor(source: Parcel) : this(source.readInt(), source.readString(), source.readDouble())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(testName)
        dest.writeDouble(maxMarks)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TestBaseModel> = object : Parcelable.Creator<TestBaseModel> {
            override fun createFromParcel(source: Parcel): TestBaseModel = TestBaseModel(source)

            override fun newArray(size: Int): Array<TestBaseModel?> = arrayOfNulls(size)
        }
    }
}
