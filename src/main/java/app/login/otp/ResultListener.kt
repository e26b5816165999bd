/*
 * A callback whose default onPending simply forwards to onReady.
 */
package app.login.otp

interface ResultListener {
    fun onPending() {
        onReady()
    }

    fun onReady()
}
