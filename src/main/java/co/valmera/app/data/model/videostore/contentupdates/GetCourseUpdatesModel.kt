/*
 * Holds a course's updated content items, parsed as ContentBaseModel, plus metadata with the
 * last-modified text and per-kind resource counts.
 */
package co.valmera.app.data.model.videostore.contentupdates

import co.valmera.app.data.model.videostore.content.ContentBaseModel
import com.google.gson.annotations.SerializedName

data class GetCourseUpdatesModel(
    @SerializedName("courseUpdateBaseModel") var courseUpdateBaseModel: CourseUpdateBaseModel? = null
) {
    /**
     * contentUpdates becomes an empty list when the key is absent, while metaData stays null.
     */
    data class CourseUpdateBaseModel(
        @SerializedName("metaData") var metaData: MetaData? = null,
        @SerializedName("contentUpdates") var contentUpdates: ArrayList<ContentBaseModel> = arrayListOf()
    )

    /**
     * This is not the profile MetaData; qualify it as GetCourseUpdatesModel.MetaData when both are
     * imported.
     */
    data class MetaData(
        @SerializedName("lastModified") var lastModified: String? = null,
        @SerializedName("resources") var resources: Resources? = null
    )

    /** Counts of the course's resources by kind. */
    data class Resources(
        @SerializedName("videos") var videos: Int? = null,
        @SerializedName("files") var files: Int? = null,
        @SerializedName("tests") var tests: Int? = null
    )
}
