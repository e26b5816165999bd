/*
 * Stand-in for the Truecaller SDK's sign-in (TruecallerSDK.getUserProfile with its ITrueCallback).
 * The SDK is not served on the registries and its app is not on this machine: the sign-in shares
 * a profile only when a test has set one in [sharedProfile]; otherwise it reports that the user
 * could not be signed in.
 */
package com.truecaller.android.sdk

import android.app.Activity

interface ITrueCallback {
    fun onSuccessProfileShared(trueProfile: TrueProfile)

    fun onFailureProfileShared(trueError: TrueError)
}

class TrueError(val errorType: Int) {
    companion object {
        const val ERROR_TYPE_TRUECALLER_NOT_INSTALLED = 2
    }
}

class TruecallerSDK private constructor() {

    fun getUserProfile(activity: Activity, callback: ITrueCallback) {
        val profile = sharedProfile
        if (profile != null) callback.onSuccessProfileShared(profile)
        else callback.onFailureProfileShared(TrueError(TrueError.ERROR_TYPE_TRUECALLER_NOT_INSTALLED))
    }

    companion object {
        private val instance = TruecallerSDK()

        /** The profile the next sign-in shares (tests set it); null: the sign-in fails. */
        @JvmStatic
        var sharedProfile: TrueProfile? = null

        @JvmStatic
        fun getInstance(): TruecallerSDK = instance
    }
}
