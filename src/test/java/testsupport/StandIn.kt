package testsupport

import app.prefs.SessionStore
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import data.DataManager
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import stubserver.StandInServer
import java.nio.file.Paths

/**
 * The tests' one set-up: starts the stand-in server on a free port (with stubs/server/seed.json
 * when [seeded]), points the app's base URL at it, and stops it and clears the session after the test.
 * Use as `@get:Rule val standIn = StandIn()`.
 */
class StandIn(private val seeded: Boolean = false) : ExternalResource() {

    lateinit var server: StandInServer
    val app get() = RuntimeEnvironment.getApplication() as ValmeraApplication
    val dataManager: DataManager get() = app.getDataManager()

    override fun before() {
        server = StandInServer.start(0)
        if (seeded) server.seed(Paths.get("stubs/server/seed.json"))
        System.setProperty("valmera.baseUrl", server.baseUrl())
        // Material's snackbar queue is one per process: a snackbar left by an earlier test (its screen gone, never
        // shown) would hold back every later one, so each test starts with a new queue.
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
    }

    override fun after() {
        server.stop()
        System.clearProperty("valmera.baseUrl")
        SessionStore.clearSession()
    }

    /**
     * Signs [user] in on the server (a JSON object or its text, with at least its id and orgId) and
     * stores the session as the login does: token, logged-in mode and the user's id, type and name.
     */
    fun signIn(user: JsonObject): String {
        val token = server.signIn(user)
        dataManager.setAccessToken(token)
        dataManager.setLoggedInMode(AppConstants.LoggedInMode.MODE_LOGGED_IN.type)
        user.get("orgId")?.let { dataManager.setOrgId(it.asInt) }
        dataManager.setUser(UserBaseModel().apply {
            id = user.get("id").asInt
            user.get("userType")?.let { type = it.asInt }
            user.get("name")?.let { name = it.asString }
        })
        return token
    }

    fun signIn(user: String): String = signIn(JsonParser.parseString(user).asJsonObject)

    /** Signs in the seeded user with this mobile number (needs [seeded]). */
    fun signInSeeded(mobile: String): JsonObject =
        server.users.values.first { it.get("mobile")?.asString == mobile }.also { signIn(it) }
}
