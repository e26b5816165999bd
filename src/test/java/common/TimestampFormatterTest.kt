/*
 * Checks formatTimestamp on both sides of its day rule: the current time must start with "Today,
 * ", and a time three days back must match SimpleDateFormat "dd MMM yy, hh:mm a" in the US locale.
 */
package common

import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowSystem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.text.SimpleDateFormat
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class TimestampFormatterTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun todayShowsTimeOnlyAndOtherDaysShowTheDate() {
        val now = ShadowSystem.currentTimeMillis()
        val today = TimestampFormatter.formatTimestamp(now, context)
        assertTrue(today, today.startsWith("Today, "))

        // 3 × 24 × 60 × 60 × 1000 = 259,200,000 ms, three days earlier.
        val earlier = now - 3L * 24 * 60 * 60 * 1000
        assertEquals(
            SimpleDateFormat("dd MMM yy, hh:mm a", Locale.US).format(earlier),
            TimestampFormatter.formatTimestamp(earlier, context)
        )
    }
}
