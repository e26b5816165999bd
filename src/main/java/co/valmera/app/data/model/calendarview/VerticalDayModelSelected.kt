package co.valmera.app.data.model.calendarview

import com.google.gson.annotations.SerializedName

/**
 * One day of the vertical date strip: the weekday label, the day of the month, the date as
 * "yyyy-MM-dd" (used to match the selected day) and whether it is selected.
 */
data class VerticalDayModelSelected(
    @SerializedName("day") var day: String? = null,
    @SerializedName("dayOfMonth") var dayOfMonth: Int? = null,
    @SerializedName("date") var date: String? = null,
    @SerializedName("isSelected") var isSelected: Boolean = false
)
