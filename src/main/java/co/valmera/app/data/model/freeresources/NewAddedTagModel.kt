package co.valmera.app.data.model.freeresources

import co.valmera.app.data.model.base.NameId
import com.google.gson.annotations.SerializedName

/** Reply of POST v2/tags: the tag just created. */
data class NewAddedTagModel(
    @SerializedName("tag") var tag: Tag = Tag()
) {
    class Tag {
        @SerializedName("nameId")
        lateinit var nameId: NameId
    }
}
