package co.valmera.app.data.model.batch.settings

import com.google.gson.annotations.SerializedName

/** The tabs of a batch's screen, in the order the tutor set (batchdetail). */
class BatchTabsOrderSettings {
    @SerializedName("tabs")
    var tabs: ArrayList<Tab>? = null

    /** One tab: its key (e.g. "students") and the title shown. */
    data class Tab(
        @SerializedName("key") var key: String? = null,
        @SerializedName("title") var title: String? = null
    )
}
