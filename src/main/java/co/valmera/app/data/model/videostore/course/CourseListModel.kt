/*
 * Gson reads a course list reply into courseList.courses; courseList defaults to an empty wrapper
 * when its key is missing.
 */
package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

data class CourseListModel(
    @SerializedName("courseList") var courseList: CourseList = CourseList()
) {
    data class CourseList(
        @SerializedName("courses") var courses: ArrayList<CourseBaseModel>? = null
    )
}
