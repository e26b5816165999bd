package auth

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import app.mvp.BaseAuthPresenter
import app.mvp.MvpView
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import scheduler.AppSchedulerProvider
import testsupport.StandIn
import testsupport.waitFor

/** A 401 renews the sign-in with the stored refresh token and retries the refused call. */
@RunWith(RobolectricTestRunner::class)
class TokenRefreshTest {

    /**
     * Unseeded, so the organisation and user are set up by hand in signInWithAnExpiredToken.
     */
    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val dataManager get() = standIn.dataManager
    /**
     * The user handed to signIn and to refreshToken; its id 7 is what later appears as userId=7 in
     * the test link URL.
     */
    private val user = JsonObject().apply {
        addProperty("id", 7); addProperty("orgId", 1); addProperty("userType", AppConstants.UserType.TUTOR.value)
        addProperty("name", "Asha Rao"); addProperty("mobile", "9000000007")
    }

    @Before
    fun signInWithAnExpiredToken() {
        // Registers org 1, which the user's orgId names, before the sign-in.
        server.addOrg(1, "valmera", JsonObject())
        server.home.org(1)
        standIn.signIn(user)
        // Order matters: signIn stores a working token, which is then overwritten with "expired"
        // so that the first authenticated call gets a 401.
        dataManager.setAccessToken("expired")
        // The refresh token is minted by the server for this user, so the renewal endpoint accepts
        // it unless a test replaces it.
        dataManager.setRefreshToken(server.app.refreshToken(user))
    }

    /**
     * Counts renewal POSTs in the server's request log; every test expects 1, however many calls
     * were refused.
     */
    private fun refreshes() = server.requests().count { it == "POST /api/users/refreshAccessToken" }

    @Test
    fun homeRenewsTheSignInRetriesItsCallsAndFetchesATestLink() {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        // The drawer name is filled only once the user-details call has succeeded after the retry,
        // so this wait covers the whole refuse, renew and retry path.
        waitFor { home.binding.llCommonDrawer.tvDrawerName.text.isNotEmpty() }

        assertEquals("Asha Rao", home.binding.llCommonDrawer.tvDrawerName.text.toString())
        assertNotEquals("expired", dataManager.accessToken)
        // Several startup calls are refused, yet they must share a single renewal.
        assertEquals(1, refreshes())

        val auth = ViewModelProvider(home, home.vmFactory)[AuthViewModel::class.java]
        auth.fetchTestLink(1)
        waitFor { auth.testLinkLiveData.value != null }
        // The URL ends with the test id 1 that was passed in and the signed-in user's id 7.
        assertTrue(auth.testLinkLiveData.value!!.testLink!!.url!!.endsWith("tests/1?userId=7"))
    }

    @Test
    fun aRefusedRenewalEndsWithoutRetrying() {
        // A refresh token unknown to the server, so the renewal itself is refused.
        dataManager.setRefreshToken("unknown")
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        val auth = ViewModelProvider(home, home.vmFactory)[AuthViewModel::class.java]
        // tokenLiveData gets a value once renewal has ended; on refusal the test expects that
        // value to be the empty string.
        waitFor { auth.tokenLiveData.value != null }
        // Twenty rounds of idling the main looper with 20 ms sleeps, about 400 ms in all, give any
        // queued retry the chance to run before the assertions.
        repeat(20) { ShadowLooper.idleMainLooper(); Thread.sleep(20) }

        assertEquals("", auth.tokenLiveData.value)
        assertEquals("expired", dataManager.accessToken)
        assertEquals(1, refreshes())
        // The drawer stays empty because user details are never fetched again.
        assertEquals("", home.binding.llCommonDrawer.tvDrawerName.text.toString())
    }

    @Test
    fun aPresenterRenewsTheSignInSynchronouslyAndRetriesByTag() {
        val retried = mutableListOf<String?>()
        var authErrors = 0
        // fetch subscribes on io, observes on ui and passes a failure to handleError under the tag
        // "TEST_LINK". onAuthRefreshed re-runs fetch only for that tag, so the retry is chosen by
        // tag.
        val presenter = object : BaseAuthPresenter<MvpView>(dataManager, AppSchedulerProvider(), CompositeDisposable()) {
            fun fetch() {
                // The access token is read each time fetch runs, so the retry after renewal sends
                // the new token rather than "expired".
                compositeDisposable.add(dataManager.getTestLink(dataManager.accessToken, 1)
                    .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
                    .subscribe({ retried.add(it.testLink?.url) }, { handleError(it as RetrofitException, null, "TEST_LINK") }))
            }
            override fun onAuthRefreshed(action: Bundle?, bundle: String?) {
                if (bundle == "TEST_LINK") fetch()
            }
            // Counts auth errors while keeping the base behaviour.
            override fun showAuthError(flag: Boolean) {
                authErrors++
                super.showAuthError(flag)
            }
        }
        presenter.fetch()
        waitFor { retried.isNotEmpty() }
        // single() also proves that exactly one successful result arrived.
        assertTrue(retried.single()!!.endsWith("?userId=7"))
        assertEquals(0, authErrors)

        // A refresh token the server does not know takes the auth-error path, and nothing is retried.
        dataManager.setAccessToken("expired")
        // Both tokens are reset for the second half: an access token that is refused and a refresh
        // token the server does not know.
        dataManager.setRefreshToken("unknown")
        presenter.fetch()
        waitFor { authErrors > 0 }
        assertEquals(1, authErrors)
        // The list still holds only the first result, so nothing was retried after the failed
        // renewal.
        assertEquals(1, retried.size)
    }

    @Test
    fun aCallRefusedWithTheReplacedTokenIsRetriedWithoutAnotherRenewal() {
        val home = Robolectric.buildActivity(HomeActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), HomeActivity::class.java)).setup().get()
        waitFor { home.binding.llCommonDrawer.tvDrawerName.text.isNotEmpty() }
        // Counts user-details GETs in the request log; before holds the count after startup.
        val userDetails = { server.requests().count { it == "GET /api/v2/users/details" } }
        val before = userDetails()

        // The user details, asked for with the old token, come back refused after the renewal.
        val request = okhttp3.Request.Builder().url(server.baseUrl()).header("x-access-token", "expired").build()
        val raw = okhttp3.Response.Builder().request(request).protocol(okhttp3.Protocol.HTTP_1_1).code(401).message("Unauthorized").build()
        val refused = retrofit2.Response.error<Any>(okhttp3.ResponseBody.create(null, ""), raw)
        // The refusal is passed to the base view model's handleError under the tag
        // "API_USER_DETAILS", as if the call had just failed.
        home.viewModel.getBaseViewModel().handleError(RetrofitException.httpError(server.baseUrl(), refused, null), null, "API_USER_DETAILS")
        waitFor { userDetails() > before }

        // Exactly one new user-details request, and the renewal count is still 1: a refusal made
        // with the replaced token is retried without renewing again.
        assertEquals(before + 1, userDetails())
        assertEquals(1, refreshes())
    }
}
