package notificationpanel

import co.valmera.app.data.model.notifications.NotificationResponse

/** The notification centre's list (NotificationPanelFragment): a page of notifications arrived, or the list changed. */
interface MvpView : app.mvp.MvpView {

    fun updateList()

    fun onNotificationsLoaded(refresh: Boolean, response: NotificationResponse?)
}
