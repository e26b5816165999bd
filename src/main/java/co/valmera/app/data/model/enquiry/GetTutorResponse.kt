package co.valmera.app.data.model.enquiry

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/**
 * Tutors, sources or subjects to pick from, read through getData().getList().
 */
class GetTutorResponse(
    @SerializedName("data") private var data: TutorData? = null
) {
    fun getData(): TutorData? = data

    class TutorData(
        @SerializedName("list") private var list: ArrayList<NameId>? = null
    ) {
        fun getList(): ArrayList<NameId>? = list
    }
}
