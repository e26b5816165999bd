package co.valmera.app.data.model.base

import com.google.gson.annotations.SerializedName

/** A list of name/id pairs (subjects, courses, categories, co-owners) under data.list. */
data class NameIdModel(
    @SerializedName("data") var data: Data = Data()
) {
    data class Data(
        @SerializedName("list") var list: ArrayList<NameId> = arrayListOf()
    )
}
