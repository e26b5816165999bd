/*
 * Runs two network calls, refreshing the auth token and fetching a test link, on the io scheduler,
 * and posts their results on the ui scheduler to LiveData that views observe. A successful refresh
 * stores the new token and expiry in DataManager and passes the token to DeeplinkNavigator before
 * posting it. fetchTestLink reads the access token from DataManager, so it uses whatever token was
 * stored last. All subscriptions go into one CompositeDisposable, which is disposed in onCleared,
 * and CommonView calls go to base.
 */
package auth

import scheduler.SchedulerProvider
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.data.model.student.TestLinkModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import app.ui.view.DeeplinkNavigator

class AuthViewModel @Inject constructor(
    val dataManager: DataManager,
    val compositeDisposable: CompositeDisposable,
    val schedulerProvider: SchedulerProvider,
    val base: BaseView
) : ViewModel(), CommonView by base {

    var testLinkLiveData: MutableLiveData<TestLinkModel> = MutableLiveData()
    var tokenLiveData: MutableLiveData<String> = MutableLiveData()


    private fun onRefreshTokenError(e: Throwable) {
        // An empty string tells tokenLiveData observers that the refresh failed, and the throwable
        // itself is dropped.
        tokenLiveData.postValue("")
    }

    private fun onRefreshTokenSuccess(response: AuthTokenModel) {
        dataManager.accessToken = response.authToken.token
        dataManager.tokenExpiryTime = response.authToken.tokenExpiryTime
        // The token is saved only if accessToken is non-null after the assignment above.
        dataManager.accessToken?.let { DeeplinkNavigator.saveToken(it) }
        // Observers get the value read back from dataManager, not the raw response field.
        tokenLiveData.postValue(dataManager.accessToken)
    }

    private fun onTestLinkError(e: Throwable) {
        // A null value tells observers the test link request failed.
        testLinkLiveData.postValue(null)
    }

    private fun onTestLinkSuccess(response: TestLinkModel) {
        testLinkLiveData.postValue(response)
    }
    /**
     * Calls the refreshToken network hit
     * success/error callbacks can be checked within the same Error and Success listeners as above
     */
    fun refreshToken(orgId:Int) {
        // After onCleared has disposed the container, any subscription added to it is disposed at
        // once, so its callbacks do not run.
        compositeDisposable.add(dataManager.refreshAuthToken(buildRefreshRequest(orgId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onRefreshTokenSuccess( it)
            },
                { error ->
                    onRefreshTokenError(error)
                })
        )
    }

    /**
     * Method for refresh Token request construction
     */
    private fun buildRefreshRequest(orgId:Int): JsonObject {
        // The request carries the stored refresh token and the org id, for example
        // {"refreshToken":"abc","orgId":12}.
        val refreshToken = dataManager.refreshToken
        val refreshRequest = JsonObject()
        refreshRequest.addProperty("refreshToken", refreshToken)
        refreshRequest.addProperty("orgId", orgId)
        return refreshRequest
    }

    /**
     * Calls the fetch test link network hit
     * success/error callbacks can be checked within the same Error and Success listeners as above
     */
    fun fetchTestLink(orgId:Int) {
        compositeDisposable.add(dataManager.getTestLink(dataManager.accessToken,orgId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                onTestLinkSuccess(response)
            }, { error ->
                onTestLinkError(error)
            })
        )
    }

    fun getToken(): String? {
        // Returns the cached token as is, with no refresh, so it may be null.
        return dataManager.accessToken
    }
    fun isLoggedIn4(): Boolean {
        // Logged in only when the stored mode equals the MODE_LOGGED_IN type value.
        return dataManager.loggedInMode == AppConstants.LoggedInMode.MODE_LOGGED_IN.type
    }

    override fun onCleared() {
        // The guard avoids disposing a container that is already disposed.
        if (!compositeDisposable.isDisposed)
            compositeDisposable.dispose()
        super.onCleared()
    }

    /**
     * Forwards to base, as the delegation would.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        base.onAuthRefreshed(bundle, tag)
    }

    override fun setProgressVisible(shouldVisible: Boolean) {
        base.setProgressVisible(shouldVisible)
    }

    override fun handleError(error: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(error, bundle, tag)
    }
}
