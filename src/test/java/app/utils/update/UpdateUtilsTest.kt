package app.utils.update

import org.junit.Assert.assertEquals
import org.junit.Test

class UpdateUtilsTest {

    /** 1 when the first version is higher, 2 when it is lower, 0 when equal or either is missing. */
    @Test
    fun compareVersionsOrdersNumbersAndTreatsMissingAsEqual() {
        assertEquals(1, UpdateUtils.compareVersions("10", "9"))
        assertEquals(2, UpdateUtils.compareVersions("9", "10"))
        assertEquals(0, UpdateUtils.compareVersions("7", "7"))
        assertEquals(1, UpdateUtils.compareVersions("1.10.0", "1.9.2"))
        assertEquals(0, UpdateUtils.compareVersions(null, "1"))
        assertEquals(0, UpdateUtils.compareVersions("1", ""))
    }
}
