package app.prefs

import co.valmera.app.data.model.login_signup_otp.AllUserData
import co.valmera.app.data.model.login_signup_otp.OrgDetailsResponse
import co.valmera.app.data.model.tabs.BottomTabsResponse
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Process-wide session holder. The nullable states start as null and the flags start as false
 * until a login or refresh fills them.
 */
object SessionStore {

    val orgDetailsState = MutableStateFlow<OrgDetailsResponse?>(null)
    val userDataState = MutableStateFlow<AllUserData?>(null)
    val pendingRefreshState = MutableStateFlow(false)
    val blockedState = MutableStateFlow(false)
    var bottomTabs: BottomTabsResponse? = null

    fun setOrgDetails(response: OrgDetailsResponse?) {
        orgDetailsState.value = response
    }

    fun setUserData(data: AllUserData?) {
        userDataState.value = data
    }

    /**
     * Returns every field to its initial value, so collectors see null and false again. bottomTabs
     * is a plain var and is not observed.
     */
    fun clearSession() {
        bottomTabs = null
        orgDetailsState.value = null
        userDataState.value = null
        pendingRefreshState.value = false
        blockedState.value = false
    }

    // home
    /** The pending-refresh flag as the home screen reads and resets it (JVM name apart from the property's getter). */
    @JvmName("pendingRefreshStateFlow")
    fun getPendingRefreshState(): MutableStateFlow<Boolean> = pendingRefreshState

    /** The blocked flag as the home screen reads and resets it. */
    @JvmName("blockedStateFlow")
    fun getBlockedState(): MutableStateFlow<Boolean> = blockedState
}
