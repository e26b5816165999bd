package co.valmera.app.data.model.grow.videos

import com.google.gson.annotations.SerializedName

/**
 * One page of the tutor's videos. setToClear records (locally, not serialized) whether the page
 * replaces the list or is appended.
 */
data class MyVideosTemplatesModel(
    @SerializedName("list") var list: MyVideosList? = null
) {
    @Transient
    private var clearFlag: Boolean = false

    val toClear: Boolean
        get() = clearFlag

    fun setToClear(toClear: Boolean) {
        clearFlag = toClear
    }

    data class MyVideosList(
        @SerializedName("myVideosList") var myVideosList: ArrayList<MyVideoTemplateModel>? = null
    )
}
