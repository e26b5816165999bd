package co.valmera.app.data.model.homework

import com.google.gson.annotations.SerializedName

/**
 * A homework row, grouped by creation month (createdAt, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'") or by
 * category; `isOnlyHeader` marks a group header row.
 */
data class HomeworkDateItem(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("title") var title: String? = null,
    @SerializedName("createdAt") var createdAt: String? = null,
    @SerializedName("category") var category: String? = null,
    @SerializedName("isOnlyHeader") var isOnlyHeader: Boolean = false
)
