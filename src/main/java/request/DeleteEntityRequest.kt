package request

import com.google.gson.annotations.SerializedName

/** Body of the delete-entity call: the live session and the entity inside it to remove. */
class DeleteEntityRequest {
    @SerializedName("sessionId")
    var sessionId: Int? = null

    @SerializedName("entityName")
    var entityName: String? = null
}
