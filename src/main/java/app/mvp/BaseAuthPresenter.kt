package app.mvp

import android.os.Bundle
import co.valmera.app.data.model.base.AuthTokenModel
import co.valmera.app.ui.base.BasePresenter
import java.io.IOException
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import retrofit2.Response
import scheduler.SchedulerProvider

open class BaseAuthPresenter<V : MvpView>(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {
    /**
     * Runs synchronously through execute(), so it blocks the calling thread.
     */
    override fun refreshAuthToken(action: Bundle?, bundle: String?) {
        val authCall = dataManager.refreshToken(buildRefreshTokenRequest())
        try {
            val response: Response<AuthTokenModel> = authCall.execute()
            val statusCode = response.code()
            if (statusCode == 200) {
                // The body is assumed present on a 200 response; a missing body throws.
                val token = response.body()!!
                dataManager.setAuthToken(token.authToken.token)
                dataManager.setTokenExpiryTime(token.authToken.tokenExpiryTime)
                // The new token and its expiry are stored before the original action is resumed.
                onAuthRefreshed(action, bundle)
            } else {
                // Any non-200 status, including other 2xx codes, is treated as an auth failure.
                showAuthError(true)
            }
        }catch (e: IOException){
            // Only IOException is caught; other exceptions propagate.
            showAuthError(true)
        }
    }

    /** The refresh request: the stored refresh token and the organisation (as AuthViewModel builds it). */
    private fun buildRefreshTokenRequest(): com.google.gson.JsonObject {
        val request = com.google.gson.JsonObject()
        request.addProperty("refreshToken", dataManager.refreshToken)
        request.addProperty("orgId", dataManager.getOrgId())
        return request
    }

    // notices
    /** A refused call of a presenter that runs off the screen: a 401 renews the sign-in and retries the call named by [tag]. */
    fun handleAuthError(retrofitException: co.valmera.app.data.network.retrofit.RetrofitException?, bundle: Bundle?, tag: String?) =
        handleError(retrofitException, bundle, tag)
}
