package co.valmera.app.data.model.caretaker

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/** The tutors who may take care of enquiries (data.list). */
class GetTutorsModel(
    @SerializedName("data") var data: Data? = null
) {
    class Data(@SerializedName("list") var list: ArrayList<NameId> = arrayListOf())
}
