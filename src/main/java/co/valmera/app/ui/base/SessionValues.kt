/*
 * Implements every CommonView session getter and setter as a default method that forwards the call
 * to the one abstract dataManager property, so an implementing class only has to supply that
 * property. Nothing is cached here: each call asks dataManager again. Two members adapt their
 * input: setOrgId turns a null id into 0, and updateUserProfile reaches the property through this
 * because one of its parameters has the same name.
 */
package co.valmera.app.ui.base

import app.mvp.CommonView
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import data.DataManager

/**
 * The session values of [CommonView], kept by the [DataManager]: BaseView and BasePresenter
 * hand them on through this one place.
 */
interface SessionValues : CommonView {
    /**
     * Every default method below dereferences this on each call, so it must be available before
     * any of them is used.
     */
    val dataManager: DataManager

    override fun getCartCount(): Int = dataManager.getCartCount()
    override fun setCartCount(count: Int) = dataManager.setCartCount(count)
    override fun getOrgDetails(flag: Boolean) = dataManager.getOrgDetails(flag)

    /**
     * The Int? parameter named dataManager shadows the property inside this body, hence
     * this.dataManager as the target; all eight arguments pass through in the same order.
     */
    override fun updateUserProfile(
        organizationId: Int?, finish: Int?, resultWrapper: Int?, userType: Int?,
        sessionHandler: Int?, dataManager: Int?, organizationHelper: String?, userId: String?
    ) = this.dataManager.updateUserProfile(
        organizationId, finish, resultWrapper, userType, sessionHandler, dataManager, organizationHelper, userId
    )

    override fun getUserId(): Int = dataManager.getUserId()
    override fun getUserName(): String? = dataManager.getUserName()
    override fun getUser(): UserBaseModel = dataManager.getUser()
    override fun getBalance(): Float = dataManager.getBalance()
    override fun getHelpVideos(): ArrayList<HelpVideoData>? = dataManager.getHelpVideos()
    override fun isLoggedIn(): Boolean = dataManager.isLoggedIn()
    /**
     * A null id is stored as 0, e.g. setOrgId(null) calls dataManager.setOrgId(0); any other value
     * passes unchanged.
     */
    override fun setOrgId(organizationId: Int?) = dataManager.setOrgId(organizationId ?: 0)
    override fun getOrganizationDetails(): OrganizationDetails? = dataManager.getOrganizationDetails()
    override fun getSelectedOrganization(): OrganizationDetails? = dataManager.getSelectedOrganization()
    override fun getUserType(): Int = dataManager.getUserType()
    override fun isStudent(): Boolean = dataManager.isStudent()
    override fun isTeacher(): Boolean = dataManager.isTeacher()
    override fun isPremium(): Boolean = dataManager.isPremium()
    override fun isVerified(): Boolean = dataManager.isVerified()
    override fun isFirstLaunch(): Boolean = dataManager.isFirstLaunch()
    override fun isSubscribed(): Boolean = dataManager.isSubscribed()
    override fun getNotificationCount(): Int = dataManager.getNotificationCount()
    override fun isFreeTrial(): Boolean = dataManager.isFreeTrial()
    override fun isLocked(): Boolean = dataManager.isLocked()
    override fun getPageCount(): Int = dataManager.getPageCount()
}
