/*
 * Nests the course list as data.responseData.courses. Every level is nullable, so readers must
 * null-check each step.
 */
package co.valmera.app.data.model.studentprofile.course

import com.google.gson.annotations.SerializedName

/** Reply of the profile courses tab. */
data class CoursesTabResponse(
    @SerializedName("data") var data: Data? = null
) {
    data class Data(
        @SerializedName("responseData") var responseData: ResponseData? = null
    ) {
        data class ResponseData(
            @SerializedName("courses") var courses: ArrayList<CourseModel>? = null
        )
    }
}
