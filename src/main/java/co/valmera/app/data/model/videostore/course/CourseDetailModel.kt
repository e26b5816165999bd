/*
 * A plain class rather than a data class, so it has no generated equals, copy or toString. Gson
 * fills its properties by their serialized names.
 */
package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

/** A store course's detail (GET v2/course/{courseId}): its price, whether the user bought it and its batches. */
class CourseDetailModel {
    @SerializedName("id") var id: Int = 0
    @SerializedName("name") var name: String? = null
    @SerializedName("description") var description: String? = null
    @SerializedName("price") var price: Float = 0f
    @SerializedName("discount") var discount: Float = 0f
    @SerializedName("isPurchased") var isPurchased: Int = 0
    @SerializedName("batches") var batches: ArrayList<CourseDetailBatchModel>? = null
    // managing a course: what its tutor sees
    @SerializedName("isFeatured") var isFeatured: Int = 0
    @SerializedName("status") var status: Int = 0
    @SerializedName("installments") var installments: ArrayList<co.valmera.app.data.model.base.NameId>? = null
    @SerializedName("activeInstallmentId") var activeInstallmentId: Int? = null
    /**
     * Maps permission names to integer values; null when the reply carries no permissions object.
     */
    @SerializedName("permissions") var permissions: Map<String, Int>? = null

    /**
     * Each batch of the course carries its tutor's name and its resource counts as nested objects.
     */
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

    /**
     * These counts default to 0, unlike the nullable counts in GetCourseUpdatesModel.Resources.
     */
    data class Resources(
        @SerializedName("videos") var videos: Int = 0,
        @SerializedName("files") var files: Int = 0,
        @SerializedName("tests") var tests: Int = 0
    )
}
