/*
 * Holds the course rows of the live course picker and their count, both nullable.
 */
package co.valmera.app.data.model.liveClasses.courseList

import com.google.gson.annotations.SerializedName

data class CourseListModel(
    @SerializedName("count") var count: Int? = null,
    @SerializedName("ixbeVexListModel") var ixbeVexListModel: ArrayList<IxbeVexModel>? = null
)
