package co.valmera.app.data.model.studentprofile

import com.google.gson.annotations.SerializedName

/**
 * A filter a tab offers; screens match `key` by substring ("dateRange", "testType",
 * "batchIdColl", "courses").
 */
data class SubTabFilter(
    @SerializedName("key") var key: String? = null
)
