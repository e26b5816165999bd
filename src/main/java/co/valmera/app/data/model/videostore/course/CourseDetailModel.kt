package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

class CourseDetailModel {
    data class CourseDetailBatchModel(
        @SerializedName("name") var name: String? = null,
        @SerializedName("course") var course: String? = null,
        @SerializedName("subject") var subject: String? = null,
        @SerializedName("tutor") var tutor: Tutor? = null,
        @SerializedName("resources") var resources: Resources? = null
    )

    data class Tutor(
        @SerializedName("name") var name: String? = null
    )

    data class Resources(
        @SerializedName("videos") var videos: Int = 0,
        @SerializedName("files") var files: Int = 0,
        @SerializedName("tests") var tests: Int = 0
    )
}
