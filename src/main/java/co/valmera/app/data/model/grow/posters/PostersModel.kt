package co.valmera.app.data.model.grow.posters

import com.google.gson.annotations.SerializedName

/**
 * One page of posters. The view model marks it with setToClear so the screen knows whether the
 * page replaces the list (first page) or is appended; that flag is local and not serialized.
 */
data class PostersModel(
    @SerializedName("data") var data: ArrayList<PosterItemModel>? = null
) {
    @Transient
    private var clearFlag: Boolean = false

    val toClear: Boolean
        get() = clearFlag

    fun setToClear(toClear: Boolean) {
        clearFlag = toClear
    }
}
