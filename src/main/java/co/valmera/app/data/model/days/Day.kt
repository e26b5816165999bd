package co.valmera.app.data.model.days

import com.google.gson.annotations.SerializedName

/**
 * A weekday in a batch's weekly timetable: its number, the class start and end times on that day
 * and whether the day is selected.
 */
data class Day(
    @SerializedName("dayNumber") var dayNumber: Int? = null,
    @SerializedName("dayStartTime") var dayStartTime: String? = null,
    @SerializedName("dayEndTime") var dayEndTime: String? = null,
    @SerializedName("isSelected") var isSelected: Boolean = false
) {
    companion object {
        /** Day numbers as java.util.Calendar counts them: Sunday is 1, Saturday is 7. */
        private val DAY_NUMBERS = 1..7

        /**
         * A fresh list of the seven weekdays, Sunday first, with no times and every day's
         * selection set to [isSelected].
         */
        @JvmStatic
        fun getDaysList(isSelected: Boolean): ArrayList<Day?> {
            val days = ArrayList<Day?>()
            for (number in DAY_NUMBERS) {
                days.add(Day(dayNumber = number, isSelected = isSelected))
            }
            return days
        }

        /** How many days of the list are selected; null entries and a null list count as none. */
        @JvmStatic
        fun getSelectedDaysCount(days: List<Day?>?): Int {
            return days?.count { it?.isSelected == true } ?: 0
        }
    }
}
