package co.valmera.app.data.model.resources

import com.google.gson.annotations.SerializedName

/**
 * Result of renaming a resource: the name sent, the server message and the list position of the
 * renamed row, so the screen can update that one row.
 */
data class ResourceRenameModel(
    @SerializedName("updatedName") var updatedName: String? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("position") var position: Int = -1
)
