/*
 * Declares the screen-level services a view or presenter can call: titles, permissions,
 * navigation, sign-in errors and refresh, user and organisation state, payment, progress and
 * counters. AttachmentViewModel takes all of it from a BaseView by delegation, and MvpPresenter
 * extends it, so every presenter exposes the same calls.
 */
package app.mvp

import android.os.Bundle
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import rebus.permissionutils.PermissionEnum

interface CommonView {
    fun setTitle(title: String?)
    fun checkPermissions(vararg permissions: String): Array<PermissionEnum>
    fun requestPermissions(vararg permissions: String): List<PermissionEnum>
    fun navigateToHome(bundle: Bundle?, action: String?)
    /**
     * Callers through this interface get flag false when they omit it. Kotlin does not let
     * overriding members redeclare the default.
     */
    fun getOrgDetails(flag: Boolean = false)
    fun showAuthError(flag: Boolean)
    /**
     * Both trailing arguments default to null, so handleError(exception) alone is valid.
     * AttachmentViewModel names the string "screen".
     */
    fun handleError(
        retrofitException: RetrofitException?,
        bundle2: Bundle? = null,
        bundle: String? = null
    )

    /**
     * AttachmentViewModel passes its bundle and screen straight to the view. BaseAuthPresenter
     * calls this only after it has stored a refreshed token and expiry time.
     */
    fun onAuthRefreshed(action: Bundle?, bundle: String?)
    fun updateUserProfile(
        organizationId: Int?,
        finish: Int?,
        resultWrapper: Int?,
        userType: Int?,
        sessionHandler: Int?,
        dataManager: Int?,
        organizationHelper: String?,
        userId: String?
    )

    fun openPayment(
        courseId: Int?,
        courseName: String?,
        packageId: String?,
        amount: String?,
        coupon: String?
    )

    fun getUserId(): Int
    fun getUserName(): String?
    fun getUser(): UserBaseModel?
    fun getAppVersion(): String?
    fun getBalance(): Float
    fun getHelpVideos(): ArrayList<HelpVideoData>?
    fun isLoggedIn(): Boolean
    fun setOrgId(organizationId: Int?)
    fun isOnline(): Boolean
    fun getOrganizationDetails(): OrganizationDetails?
    fun isDarkMode(): Boolean
    fun isStudent(): Boolean
    fun isTeacher(): Boolean
    fun isPremium(): Boolean
    fun getUserType(): Int
    fun setProgressVisible(visible: Boolean)
    fun isVerified(): Boolean
    fun getSelectedOrganization(): OrganizationDetails?
    fun isFirstLaunch(): Boolean
    fun getCartCount(): Int
    fun setCartCount(count: Int)
    fun isSubscribed(): Boolean
    fun getNotificationCount(): Int
    fun setSwipeEnabled(enabled: Boolean)
    fun isFreeTrial(): Boolean
    fun isLocked(): Boolean
    fun getPageCount(): Int

    // batchdetail
    /** Screens that list a live session's entities show them; by default nothing is shown. */
    fun showEntities(entityIds: com.google.gson.JsonArray, entityIdSelected: Int) {}

    /** The live-class stack (AppConstants.LiveClassType) of the session shown; ignored by default. */
    fun setAgoraStatus(isAgora: Int?) {}

    /**
     * Has an empty default body like the two methods above it, so implementers need not override
     * it.
     */
    fun displayMessage(message: String?) {}
}
