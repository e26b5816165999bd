/*
 * Sets the default time zone to Asia/Kolkata (UTC+5:30) before each test and restores it
 * afterwards, so date and time outputs are fixed. The tests cover flag and visibility extensions,
 * duration and money formatting, date conversions, and file, image and text helpers. ListUtils is
 * co.valmera.app.utils.AppUtils imported under another name, while the bare AppUtils is the class
 * of this package.
 */
package app.ui.view

import android.view.View
import co.valmera.app.utils.DurationUtils
import co.valmera.app.utils.FileUtils
import co.valmera.app.utils.ImageUtils
import extensions.isFlagSet
import extensions.isGreaterThan
import extensions.isTrue
import extensions.isValidId
import extensions.toVisibility
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.TimeZone
import co.valmera.app.utils.AppUtils as ListUtils

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    private lateinit var savedZone: TimeZone

    @Before
    fun setZone() {
        savedZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"))
    }

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    @Test
    fun flagsAndVisibility() {
        assertEquals(View.VISIBLE, true.toVisibility())
        assertEquals(View.GONE, false.toVisibility())
        assertEquals(View.GONE, (null as Boolean?).toVisibility())
        // the server's 0/1 flags
        assertTrue(1.isTrue())
        assertFalse(0.isTrue())
        assertFalse((null as Int?).isTrue())
        assertTrue(1.isFlagSet)
        assertTrue(isFlagSet("true"))
        // ids are positive; -1 means none
        assertFalse(isValidId(-1))
        assertFalse(isValidId(null as Int?))
        assertTrue(isValidId(42))
        assertTrue(3 isGreaterThan 0)
        assertFalse((null as Int?) isGreaterThan 0)
    }

    @Test
    fun durationsAndMoney() {
        val d = DurationUtils.getInstance()
        // "PT1H5M9S" holds 1 h, 5 min and 9 s, which becomes "01:05:09". A string that does not
        // parse comes back unchanged.
        assertEquals("01:05:09", d.convert("PT1H5M9S"))
        assertEquals("00:04:13", d.convert("PT4M13S"))
        assertEquals("not a duration", d.convert("not a duration"))
        // 123456 with 0 decimals is grouped in the Indian way, "1,23,456", after the rupee sign.
        assertEquals("\u20B91,23,456", d.formatPrice("123456", 0))
        assertEquals("\u20B91,234.50", d.formatAmount("1234.5"))
        assertEquals("\u20B91,00,000.00", DurationUtils.Format.currency().formatValue("100000"))
        // 01:02:03 is 3600 + 120 + 3 = 3723 seconds, which is 3,723,000 milliseconds.
        assertEquals(3_723_000L, AppUtils.parseDuration("01:02:03"))
        assertEquals("1h 5m 3s", ListUtils.formatDuration("01:05:03"))
        assertEquals("5m", ListUtils.formatDuration("00:05:00"))
        // tax type 1 adds the tax on top; other types already include it
        assertEquals(1180.0, ListUtils.calculateAmountWithTax(1000.0, 1, 18.0), 1e-9)
        assertEquals(1000.0, ListUtils.calculateTotal(1000.0, 2, 18.0), 1e-9)
    }

    @Test
    fun datesAndTimes() {
        // server stamps are UTC and shown in the device zone (here UTC+5:30)
        assertEquals(
            "15 Mar 2026",
            DateConstants.convertDate("2026-03-14T18:45:00.000Z", DateConstants.ISO_FORMAT, DateConstants.OUTPUT_FORMAT)
        )
        assertEquals(
            "12:15 AM",
            DateConstants.formatDate("2026-03-14T18:45:00.000Z", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", DateConstants.timeFormat)
        )
        // Text that does not parse gives null from formatDate and an empty string from
        // convertDate.
        assertNull(DateConstants.formatDate("yesterday", DateConstants.ISO_FORMAT, DateConstants.OUTPUT_FORMAT))
        assertEquals("", DateConstants.convertDate("yesterday", DateConstants.ISO_FORMAT, DateConstants.OUTPUT_FORMAT))
        assertEquals("mar 2026", DateConstants.formatter.convertDate("2026-03-14T08:00:00.000Z", DateConstants.ISO_FORMAT, "MMM yyyy")?.lowercase())
        // toZonedFormat reads the time as UTC, so 08:35 plus 5:30 is 02:05 PM; toPlainFormat keeps
        // 08:35.
        assertEquals("02:05 PM", DateConstants.toZonedFormat("2026-03-14 08:35:00", "yyyy-MM-dd HH:mm:ss", DateConstants.locale))
        assertEquals("08:35 AM", DateConstants.toPlainFormat("2026-03-14 08:35:00", "yyyy-MM-dd HH:mm:ss", DateConstants.locale))
        // epoch seconds and milliseconds name the same moment
        assertEquals(DateConstants.format(1_773_513_900L), DateConstants.format(1_773_513_900_000L))
        assertEquals("15 Mar 2026", DateConstants.formatTimestamp(1_773_513_900L))
        // a slot ending 10:00 gets a next slot ending an hour later
        assertEquals("11:00:00", ListUtils.addToTime("10:00:00", 1))
        // 14:05 in 24-hour form becomes "02:05 PM".
        assertEquals("02:05 PM", ListUtils.formatTime("14:05:00"))
        assertEquals("05", ListUtils.padZero("5"))
    }

    @Test
    fun filesImagesAndText() {
        assertTrue(FileUtils.isImage(".JPG"))
        assertTrue(FileUtils.isPdf("pdf"))
        // The extension comes from the last dot, with the query dropped and the text lower-cased:
        // "notes.v2.PDF?sig=1" gives "pdf".
        assertEquals("pdf", FileUtils.getFileFormat("https://cdn.example/files/notes.v2.PDF?sig=1"))
        // The result is the first letters of the first two words, upper-cased, after the leading
        // spaces are trimmed.
        assertEquals("AR", ImageUtils.initialsOf("  asha  rao kumar"))
        // A colour that does not parse returns the fallback.
        assertEquals(0x11223344, ImageUtils.parseColor("not a colour", 0x11223344))
        // The id is taken from a short link's path, without its query.
        assertEquals("dQw4w9WgXcQ", ListUtils.extractVideoId("https://youtu.be/dQw4w9WgXcQ?t=5"))
        // The match ignores case and looks for the query inside the text; null text never matches.
        assertTrue(ListUtils.matchesQuery("Physics Batch A", "batch a"))
        assertFalse(ListUtils.matchesQuery(null, "x"))
    }
}
