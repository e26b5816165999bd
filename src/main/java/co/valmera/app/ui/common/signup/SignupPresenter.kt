package co.valmera.app.ui.common.signup

import app.signup.SignupCallbackView
import app.signup.SignupView
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * The older sign-up: [registerUser] sends the form to the server (DataManager.signUp, the same
 * /v2/users/register call SignupViewModel makes) and reports onSignupSuccess, or the server's
 * message and onSignupFailed. The form carries no OTP session.
 */
class SignupPresenter<V : SignupCallbackView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    private val disposables: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, CompositeDisposable()), SignupView<V> {

    /** [userId] is the user type (AppConstants.UserType) the user signs up as; [timiditity] the form's time. */
    override fun registerUser(countryCode: Int, userId: Int, userName: String?, address: String?, userphoneNumber: String?,
                              email: String?, paswordretype: String?, mref: String?, timiditity: Long) {
        val request = JsonObject()
        request.addProperty("type", userId)
        request.addProperty("name", userName)
        request.addProperty("address", address)
        val contact = JsonObject()
        contact.addProperty("countryExt", countryCode.toString())
        contact.addProperty("mobile", userphoneNumber)
        contact.addProperty("email", email)
        request.add("contact", contact)
        request.addProperty("password", paswordretype)
        if (!mref.isNullOrBlank()) request.addProperty("referralCode", mref.trim())
        request.addProperty("orgId", dataManager.getOrgId())
        request.addProperty("timestamp", timiditity)
        if (isViewAttached) view.showProgress()
        disposables.add(dataManager.signUp(request)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                if (!isViewAttached) return@subscribe
                view.hideProgress()
                view.onSignupSuccess()
            }, {
                if (!isViewAttached) return@subscribe
                handleError(it as? RetrofitException ?: RetrofitException.unexpectedError(it), null, null)
                view.onSignupFailed()
            }))
    }

    /** No referral is valid (it is optional); one given is letters and digits only. */
    override fun isReferralValid(mref: String?): Boolean = mref.isNullOrBlank() || mref.trim().all { it.isLetterOrDigit() }

    override fun detachView() {
        disposables.clear()
        super.detachView()
    }
}
