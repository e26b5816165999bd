/*
 * Stand-in for Firebase Crashlytics' FirebaseCrashlytics (not served on Maven Central): getInstance
 * and recordException, which writes the exception to the log instead of sending it.
 */
package com.google.firebase.crashlytics

import android.util.Log

class FirebaseCrashlytics private constructor() {

    fun recordException(throwable: Throwable) {
        Log.w("Crashlytics", "recorded", throwable)
    }

    companion object {
        private val instance = FirebaseCrashlytics()

        @JvmStatic
        fun getInstance(): FirebaseCrashlytics = instance
    }
}
