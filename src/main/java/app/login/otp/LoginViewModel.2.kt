package app.login.otp

import com.google.firebase.messaging.FirebaseMessaging

// Piece of LoginViewModel, out of the build until com.google.firebase:firebase-messaging is in
// the pom (asked of the lead); its member goes back into the class then.
class LoginViewModel {
    /**
     * Drops the generic and the org-specific topic for unregistered users, so this device stops
     * getting their pushes.
     */
    fun unsubscribeFromTopics(orgCode: String) {
        FirebaseMessaging.getInstance().M("unregistered_user")
        FirebaseMessaging.getInstance().M("${orgCode}_unregistered_user")
    }
}
