package profileedit

import app.mvp.MvpView

/** The profile editor (EditUserProfile) as its presenter sees it. */
interface EditUserProfileView : MvpView {
    /** The server took the section's values. */
    fun onProfileUpdated(message: String?)

    /** The server refused the section's e-mail address: another user has registered it. */
    fun onEmailAlreadyRegistered()
}
