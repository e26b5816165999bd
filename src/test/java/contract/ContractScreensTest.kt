/*
 * Signs a user in, gets RenreDor from the user session's create, and checks its user id, preview
 * URL, file-name and time helpers.
 */
package contract

import app.di.AppComponent
import app.renredor.RenreDor
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.StandIn

/** The contract-only pieces as the DI code hands them out. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ContractScreensTest {

    @get:Rule val standIn = StandIn()

    /**
     * A cast to ComponentImpl, so it throws if the app holds another component type.
     */
    private val component get() = standIn.app.component as AppComponent.ComponentImpl

    @Test
    fun renreDorComesFromTheViewModelMapWithTheSignedInUserAndJudgesTimes() {
        standIn.signIn("""{"id": 101, "orgId": 1, "userType": 3, "name": "Asha Rao"}""")
        val vm = component.getUserSession().create(RenreDor::class.java)
        assertEquals(101, vm.currentUserId)
        // There is no preview URL until a batch code is set; afterwards it equals the code.
        assertNull(vm.getPreviewUrl())
        vm.setBatchCode("PHY1")
        assertEquals("PHY1", vm.getPreviewUrl())
        assertEquals("b.pdf", vm.getFileName("a/b.pdf"))
        val yesterday = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, -1) }
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 1) }
        // Yesterday at 23:59 is always past and tomorrow at 00:00 never is, so both checks hold at
        // any hour the test runs.
        assertTrue(vm.isBeforeCurrentTime(yesterday, 23, 59))
        assertFalse(vm.isBeforeCurrentTime(tomorrow, 0, 0))
    }
}
