package co.valmera.app.utils

import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Durations and money as the screens show them.
 *
 * Durations: ISO 8601 durations as video sites send them ("PT1H5M9S", "PT4M13S", "P1DT2H") become
 * "HH:mm:ss" ("01:05:09", "00:04:13", "26:00:00"); a value that is not such a duration is returned
 * as it came.
 *
 * Money: rupees with Indian digit grouping, "₹1,23,456.50"; a value that is not a number is
 * returned as it came.
 */
class DurationUtils private constructor() {

    /** An ISO 8601 duration as "HH:mm:ss" (hours are not wrapped at 24). */
    fun convert(duration: String): String {
        val match = ISO_DURATION.matchEntire(duration.trim().uppercase(Locale.US)) ?: return duration
        val (days, hours, minutes, seconds) = match.destructured
        val total = (days.toLongOrNull() ?: 0) * 86400 + (hours.toLongOrNull() ?: 0) * 3600 +
            (minutes.toLongOrNull() ?: 0) * 60 + (seconds.toDoubleOrNull()?.toLong() ?: 0)
        return String.format(Locale.US, "%02d:%02d:%02d", total / 3600, total % 3600 / 60, total % 60)
    }

    /** Same as [convert]. */
    fun formatDuration(duration: String): String = convert(duration)

    /** An amount with two decimals: "1234.5" gives "₹1,234.50". */
    fun formatAmount(amount: String?): String = money(amount, 2)

    /** Same as [formatAmount]. */
    fun formatCurrency(amount: String?): String = money(amount, 2)

    /** A price with [decimals] decimals (whole rupees by default): "1234" gives "₹1,234". */
    @JvmOverloads
    fun formatPrice(price: String?, decimals: Int = 0): String = money(price, decimals)

    /** Money formats by kind. */
    class Format private constructor(private val decimals: Int) {
        /** [value] in this format; not a number gives it back as it came. */
        fun formatValue(value: String?): String = money(value, decimals)

        companion object {
            /** Rupees with two decimals. */
            @JvmStatic
            fun currency(): Format = Format(2)
        }
    }

    /** How videos are hosted, as a content's videoType names it. */
    enum class VideoType(val type: String) {
        EXO_HOSTED("exo"),
        YOUTUBE("youtube")
    }

    /** Batch types as the batch list API takes them. */
    enum class Type(val value: Int) {
        OFFLINE(2)
    }

    companion object {
        private val ISO_DURATION =
            Regex("P(?:(\\d+)D)?(?:T(?:(\\d+)H)?(?:(\\d+)M)?(?:(\\d+(?:\\.\\d+)?)S)?)?")
        private val INSTANCE = DurationUtils()
        private val INDIA = Locale("en", "IN")

        @JvmStatic
        fun getInstance(): DurationUtils = INSTANCE

        /** Plain numbers in the en-IN locale with up to two decimals. */
        @JvmStatic
        fun formatter(): NumberFormat = NumberFormat.getNumberInstance(INDIA).apply {
            maximumFractionDigits = 2
            minimumFractionDigits = 0
        }

        private fun money(value: String?, decimals: Int): String {
            val number = value?.trim()?.toBigDecimalOrNull() ?: return value.orEmpty()
            val plain = number.abs().setScale(decimals, RoundingMode.HALF_UP).toPlainString()
            val whole = plain.substringBefore('.')
            val fraction = if (decimals > 0) "." + plain.substringAfter('.') else ""
            val sign = if (number.signum() < 0) "-" else ""
            return sign + "\u20B9" + groupIndian(whole) + fraction
        }

        /** Indian grouping: the last three digits, then groups of two ("123456" gives "1,23,456"). */
        private fun groupIndian(digits: String): String {
            if (digits.length <= 3) return digits
            val head = digits.substring(0, digits.length - 3)
            val tail = digits.substring(digits.length - 3)
            return head.reversed().chunked(2).joinToString(",").reversed() + "," + tail
        }
    }
}
