package co.valmera.app.data.model.tests

import com.google.gson.annotations.SerializedName

/**
 * A chapter topic that can be assigned. Java callers read `isAssigned` (1 when assigned before)
 * through getIsAssigned().
 */
data class Topic(
    @SerializedName("isAssigned") @get:JvmName("getIsAssigned") var isAssigned: Int = 0,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("previewUrl") var previewUrl: String? = null,
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null
) : co.valmera.app.ui.base.Selectable {
    // a topic in a selectable list (app.course.validity.TopicSelectAdapter)
    override fun getItemId(): String = id.toString()

    override fun getItemName(): String? = name
}
