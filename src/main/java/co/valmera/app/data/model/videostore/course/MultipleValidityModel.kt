package co.valmera.app.data.model.videostore.course

import com.google.gson.annotations.SerializedName

/**
 * One validity plan of a course. viewType 1 marks the trailing "add a plan" placeholder (id -1);
 * dateType 1, 2, 3 = day, month, year.
 */
data class MultipleValidityModel(
    @SerializedName("title") var title: String = "",
    @SerializedName("price") var price: Float = 0f,
    @SerializedName("handlingFactor") var handlingFactor: Float = 0f,
    @SerializedName("dateValue") var dateValue: Int = 0,
    @SerializedName("dateType") var dateType: Int? = null,
    @SerializedName("isPromoted") var isPromoted: Int? = null,
    @SerializedName("finalPrice") var finalPrice: Float = 0f,
    @SerializedName("id") var id: Int = -1,
    @SerializedName("viewType") var viewType: Int = 0
) {
    /** UI state only, never sent or received. */
    @Transient
    var deleteDisabled: Boolean = false

    val isDeleteDisabled: Boolean
        get() = deleteDisabled
}
