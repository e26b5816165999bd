/*
 * Wraps the course list under the reply's courseListModel key.
 */
package co.valmera.app.data.model.liveClasses.courseList

import com.google.gson.annotations.SerializedName

data class CourseListResponseModel(
    @SerializedName("courseListModel") var courseListModel: CourseListModel? = null
)
