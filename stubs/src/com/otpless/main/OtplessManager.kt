/*
 * Stand-in for the OTP-less (WhatsApp) sign-in SDK: start() answers with the WhatsApp id of the
 * signed-in user. The SDK is not served on the registries and WhatsApp is not on this machine: it
 * answers with an id only when a test has set one in [signedInId]; otherwise with "cancelled".
 */
package com.otpless.main

import android.app.Activity

class OtplessResponse(val whatsappId: String?, val errorMessage: String?)

class OtplessManager private constructor() {

    fun start(activity: Activity, callback: (OtplessResponse) -> Unit) {
        val id = signedInId
        callback(if (id != null) OtplessResponse(id, null) else OtplessResponse(null, "user cancelled"))
    }

    companion object {
        private val instance = OtplessManager()

        /** The WhatsApp id the next sign-in hands back (tests set it); null: the user cancels. */
        @JvmStatic
        var signedInId: String? = null

        @JvmStatic
        fun getInstance(): OtplessManager = instance
    }
}
