package notificationpanel

import app.mvp.MvpPresenter
import co.valmera.app.data.model.base.UserBaseModel

/**
 * The notification centre's presenter: pages of one type's notifications (received, sent,
 * scheduled), marking one or all as read, and the help video of the screen.
 */
interface Presenter<V : MvpView> : MvpPresenter<V> {

    /** The next page of [type]'s notifications, or the first page again when [refresh]. */
    fun fetchNotifications(refresh: Boolean, type: String?)

    fun markNotificationAsRead(notificationId: String?)

    fun markAllAsRead()

    fun getLoggedInUser(): UserBaseModel?

    fun isHelpVideoEnabled(): Boolean

    fun isLoading(): Boolean

    fun setLoading(loading: Boolean)

    fun hasMoreData(): Boolean
}
