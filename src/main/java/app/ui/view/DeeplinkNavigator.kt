package app.ui.view

/**
 * Opens the app's deep links. Only the part the login needs is here: the access token the links
 * are opened with, renewed when a user signs in.
 */
object DeeplinkNavigator {
    @Volatile
    var accessToken: String? = null
        private set

    @JvmStatic
    fun updateAccessToken(token: String?) {
        accessToken = token
    }
}
