package co.valmera.app.data.model.bundlerecommendation

import com.google.gson.annotations.SerializedName

/**
 * A course's recommended bundle (v2/course/recommended/courses): the course and the courses
 * recommended with it that the user does not own, by course id; empty when nothing is recommended.
 */
data class BaseBundleModel(
    @SerializedName("errors") val errors: ArrayList<ErrorModel>? = null,
    @SerializedName("data") val data: LinkedHashMap<String, BundleCourse>? = null
) {
    data class ErrorModel(
        @SerializedName("message") val message: String? = null
    )

    /** One course of the bundle: isPrimary marks the course the bundle was asked for. */
    data class BundleCourse(
        @SerializedName("id") val id: Int = 0,
        @SerializedName("name") val name: String? = null,
        @SerializedName("price") val price: Double = 0.0,
        @SerializedName("discount") val discount: Double = 0.0,
        @SerializedName("isPrimary") val isPrimary: Boolean = false
    )
}
