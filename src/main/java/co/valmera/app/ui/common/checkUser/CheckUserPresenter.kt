/*
 * Checks a number in one request: it validates locally, sends it, and shows progress from before
 * the call until its result. On success the response is parsed into an optional user and a country
 * list, and the result picks which of the two view callbacks runs. Failures go to the base
 * presenter's handleError, and each callback checks first that the view is still attached.
 */
package co.valmera.app.ui.common.checkUser

import app.ui.checkuser.CheckUserPresenterContract
import app.ui.checkuser.CheckUserView
import co.valmera.app.data.model.login_signup_otp.UserLoginDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Checks a phone number against the organisation's users: [showUserDetails] asks the server
 * (v2/users/verify) and shows the user found ([CheckUserView.showUserResult]) or, for an unknown
 * number, the country list to sign up with ([CheckUserView.showCountryList]).
 */
class CheckUserPresenter<V : CheckUserView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CheckUserPresenterContract<V> {

    override fun showError(errorMessage: String) {
        // A message that comes after the view has detached is dropped.
        if (isViewAttached) view.onError(errorMessage)
    }

    override fun showProgress(progress: Int) {
        if (!isViewAttached) return
        // Any positive value shows the loader, and 0 or less hides it: 1 shows it, 0 hides it.
        if (progress > 0) view.showLoading() else view.hideProgress()
    }

    /** Looks the user up by [userPhone] and [isoCode] (dial code) in organisation [instituteId]. */
    override fun showUserDetails(userName: String?, userPhone: String, isoCode: Int, instituteId: Long, orgCode: Int) {
        // An invalid number gets an error and no request is sent.
        if (!isValidPhone(userPhone)) {
            showError(dataManager.let { co.valmera.app.ValmeraApplication.S.getString(co.nick.ttqov.R.string.check_entered_number) })
            return
        }
        val request = JsonObject()
        // The number is trimmed, the dial code is sent as a string and the organisation id as a
        // number.
        request.addProperty("mobile", userPhone.trim())
        request.addProperty("countryExt", isoCode.toString())
        request.addProperty("orgId", instituteId)
        showProgress(1)
        compositeDisposable.add(dataManager.checkUser(request)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                showProgress(0)
                // The response may come after the screen has closed; then nothing is shown.
                if (!isViewAttached) return@subscribe
                // A response without a country list gives an empty list, so sign-up still gets a
                // list.
                val countries = UserLoginDetails.parseCountryList(response) ?: ArrayList()
                val user = UserLoginDetails.parseUser(response)
                // A parsed user means the number is known; without one the sign-up path runs. The
                // view gets userPhone as given, not trimmed.
                if (user != null) view.showUserResult(userPhone, user, isoCode.toString(), countries, instituteId)
                else view.showCountryList(userPhone, isoCode.toString(), countries, instituteId)
            }, {
                showProgress(0)
                // Errors that are not RetrofitException are wrapped as unexpected errors, so
                // handleError always receives one.
                handleError(it as? RetrofitException ?: RetrofitException.unexpectedError(it), null, null)
            }))
    }

    /**
     * After trimming, 6 to 15 digits and nothing else: " 9876543210 " passes, but "+919876543210"
     * and "98765-43210" fail.
     */
    override fun isValidPhone(phone: String?): Boolean = phone != null && phone.trim().matches(Regex("[0-9]{6,15}"))

    /**
     * Only checks that something other than blank space was entered; it does not check digits.
     */
    override fun isValidInput(phone: String?): Boolean = !phone.isNullOrBlank()

    override fun isLoggedIn2(): Boolean = dataManager.isLoggedIn()
}
