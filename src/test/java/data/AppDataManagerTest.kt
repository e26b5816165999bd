/*
 * Builds an AppDataManager on a Retrofit API aimed at the test server and on a
 * SharedPreferenceStore, then checks four paths. These are org settings parsed from JSON, role and
 * login flags read from stored preferences, an HTTP error turned into a RetrofitException carrying
 * the server's message, and a stopped server turned into a network error.
 */
package data

import app.prefs.SharedPreferenceStore
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import network.api.AppApiHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import testsupport.StandIn

@RunWith(RobolectricTestRunner::class)
class AppDataManagerTest {
    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val prefs = SharedPreferenceStore(RuntimeEnvironment.getApplication(), "valmera_pref", "valmera_pref_app")
    private lateinit var dataManager: DataManager

    @Before
    fun dataManagerOnTheServer() {
        // JUnit runs this inside the rule, so the server is up and baseUrl is valid; each test
        // gets a new manager.
        dataManager = AppDataManager(AppApiHelper.create(server.baseUrl()), prefs)
    }

    @Test
    fun orgSettingsComeFromTheServerAsTheParsedModel() {
        server.addOrg(7, "acme", JsonObject().apply {
            addProperty("countryCode", "+91")
            addProperty("dateTimeStamp", "dd-MM-yyyy")
            addProperty("creditsExhausted", 1)
        })

        // blockingFirst waits for the first emission; data!! throws if the response has no data.
        val settings = dataManager.getOrgSettings("IN", "Asia/Kolkata", 7, "acme").blockingFirst().data!!

        assertEquals("+91", settings.countryCode)
        assertEquals("dd-MM-yyyy", settings.dateTimeStamp)
        assertEquals(1, settings.creditsExhausted)
        assertTrue(server.requests().contains("GET /api/v2/org/settings/login"))
    }

    @Test
    fun sessionRolesFollowTheStoredUserTypeAndModeAndWrittenValuesReadBack() {
        val roles = { listOf(dataManager.isStudent, dataManager.isTeacher, dataManager.isParent, dataManager.isGuest) }
        // Each UserType value written through setSessionCount turns exactly one of the four role
        // flags on.
        prefs.setSessionCount(AppConstants.UserType.STUDENT.value)
        assertEquals(listOf(true, false, false, false), roles())
        prefs.setSessionCount(AppConstants.UserType.TUTOR.value)
        assertEquals(listOf(false, true, false, false), roles())
        prefs.setSessionCount(AppConstants.UserType.PARENT.value)
        assertEquals(listOf(false, false, true, false), roles())
        prefs.setSessionCount(AppConstants.UserType.GUEST.value)
        assertEquals(listOf(false, false, false, true), roles())
        assertEquals(AppConstants.UserType.GUEST.value, dataManager.user.type)

        // Nothing has set a logged-in mode yet, so the manager reports logged out.
        assertFalse(dataManager.isLoggedIn)
        prefs.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN)
        assertTrue(dataManager.isLoggedIn)
        prefs.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_OUT)
        assertFalse(dataManager.isLoggedIn)

        dataManager.orgId = 42
        dataManager.cartCount = 3
        assertEquals(42, dataManager.orgId)
        assertEquals(3, dataManager.cartCount)
    }

    @Test
    fun anHttpErrorBecomesARetrofitExceptionWithTheServersMessage() {
        // Yields null when no exception is thrown, so the !! fails the test with a
        // NullPointerException instead of passing.
        val error = try {
            dataManager.getOrgSettings(null, null, 99, null).blockingFirst()
            null
        } catch (e: RetrofitException) {
            e
        }!!

        // Org 99 is not on the server, so the 404 keeps its status and the exception carries the
        // server's message.
        assertEquals(RetrofitException.Kind.HTTP, error.kind)
        assertEquals(404, error.statusCode)
        assertEquals("No organisation with id 99", error.errorMessage)
        assertTrue(error.isApiError)
    }

    @Test
    fun anUnreachableServerIsANetworkError() {
        // With the server stopped nothing answers, so the error is of kind NETWORK and has no HTTP
        // status, which reads as 0.
        server.stop()
        val error = try {
            dataManager.getOrgSettings(null, null, 7, null).blockingFirst()
            null
        } catch (e: RetrofitException) {
            e
        }!!

        assertEquals(RetrofitException.Kind.NETWORK, error.kind)
        assertEquals(0, error.statusCode)
    }
}
