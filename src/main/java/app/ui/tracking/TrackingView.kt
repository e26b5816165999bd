package app.ui.tracking

import app.mvp.MvpPresenter
import app.mvp.MvpView

/**
 * Presenter contract for notification tracking.
 *
 * It extends [MvpPresenter] and adds:
 * - role checks (`isParent`, `isTutor`, `isStudent2`) for the logged-in user;
 * - [trackNotificationClick] to record a notification-click event.
 *
 * @param V Type representing the attached View.
 */
interface TrackingView<V : MvpView> : MvpPresenter<V> {

    fun isParent(): Boolean
    fun isTutor(): Boolean
    fun isStudent2(): Boolean
    /**
     * jsonString is the whole notification JSON; its eventMetadata field is expected to hold a
     * nested JSON string.
     */
    fun trackNotificationClick(jsonString: String)
}
