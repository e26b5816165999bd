package co.valmera.app.data.model.base

import android.os.Parcel
import android.os.Parcelable

/** The short form of a test, passed to the test screens as a Parcelable argument. */
open class TestBaseModel() : Parcelable {

    /** Date category of a test; compared by name with the server's test category. */
    enum class TestDateType {
        UpComing
    }

    @Suppress("UNUSED_PARAMETER")
    constructor(source: Parcel) : this()

    override fun writeToParcel(dest: Parcel, flags: Int) {}

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TestBaseModel> = object : Parcelable.Creator<TestBaseModel> {
            override fun createFromParcel(source: Parcel): TestBaseModel = TestBaseModel(source)

            override fun newArray(size: Int): Array<TestBaseModel?> = arrayOfNulls(size)
        }
    }
}
