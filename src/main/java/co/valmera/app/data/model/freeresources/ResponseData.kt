package co.valmera.app.data.model.freeresources

import com.google.gson.annotations.SerializedName

/**
 * Body of a free-test listing page: the rows of this page and `total`, the server-side count of
 * all rows (not the number loaded so far).
 */
data class ResponseData(
    @SerializedName("testFolderList") var testFolderList: ArrayList<TestFolderListItem>? = null,
    @SerializedName("total") var total: Int? = null
)
