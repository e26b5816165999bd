package co.valmera.app.data.model.days

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A weekday with any number of class time slots, as edited on the batch timing screen. The
 * timing list is changed in place by the adapters. Serializable so the edited days can be saved
 * in a bundle for a retry.
 */
data class DayV2(
    @SerializedName("dayNumber") var dayNumber: Int = 0,
    @SerializedName("dayText") var dayText: String = "",
    @SerializedName("timingList") var timingList: ArrayList<Timing> = arrayListOf()
) : Serializable {

    /** One class slot of a day: start and end time, and whether the slot is selected. */
    data class Timing(
        @SerializedName("dayStartTime") var dayStartTime: String? = null,
        @SerializedName("dayEndTime") var dayEndTime: String? = null,
        @SerializedName("isSelected") var isSelected: Boolean = false
    ) : Serializable
}
