/*
 * Declares the SMS screen's presenter operations: a date check, creating and editing
 * notifications, and requesting an SMS count.
 */
package app.sms

import app.mvp.MvpPresenter
import app.mvp.MvpView
import java.util.Calendar

interface SmsMvpPresenter<V : MvpView> : MvpPresenter<V> {

    fun isDateInPast(dateTimeCalendar: Calendar): Boolean

    fun editNotification(data: String?, id: String?)

    fun createNotification(data: String?)

    fun getSmsCount(data: String?, type: String)
}
