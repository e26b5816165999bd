/*
 * Wraps the tag list of a GET v2/tags reply; tagsList defaults to an empty TagsList whose list
 * stays null.
 */
package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/** Reply of GET v2/tags. */
data class TagsListModel(
    @SerializedName("tagsList") var tagsList: TagsList = TagsList()
) {
    data class TagsList(
        @SerializedName("list") var list: ArrayList<NameId>? = null
    )
}
