/*
 * Gson reads a course detail reply; courseData is null when absent, and its courseDetailModel
 * defaults to an empty model.
 */
package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

data class GetCourseDetailModel(
    @SerializedName("courseData") var courseData: CourseData? = null
) {
    data class CourseData(
        @SerializedName("courseDetailModel") var courseDetailModel: CourseDetailModel = CourseDetailModel()
    )
}
