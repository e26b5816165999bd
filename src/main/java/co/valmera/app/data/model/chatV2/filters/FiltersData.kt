/*
 * Lists the filter choices (batches, courses, user types and app-download states), each one given
 * as a UserType id-name pair.
 */
package co.valmera.app.data.model.chatV2.filters

import com.google.gson.annotations.SerializedName

data class FiltersData(
    @SerializedName("data") var data: Data = Data()
) {

    /**
     * Only appDownloads may be null; the batch, course and user-type sections start out as empty
     * containers.
     */
    data class Data(
        @SerializedName("batchData") var batchData: BatchData = BatchData(),
        @SerializedName("courseData") var courseData: CourseData = CourseData(),
        @SerializedName("userTypes") var userTypes: ArrayList<UserType> = arrayListOf(),
        @SerializedName("appDownloads") var appDownloads: AppDownloads? = null
    )

    /**
     * The batches that can be picked as filters, as an empty list until filled.
     */
    data class BatchData(
        @SerializedName("batchesList") var batchesList: ArrayList<UserType> = arrayListOf()
    )

    data class CourseData(
        @SerializedName("coursesList") var coursesList: ArrayList<UserType> = arrayListOf()
    )
}
