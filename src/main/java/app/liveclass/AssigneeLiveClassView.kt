/*
 * Presenter contract for a screen that schedules a live class for a chosen assignee. It extends
 * MvpPresenter for the view type V. Its calls fall into two groups: searching, paging and
 * selecting assignees, and creating a live session from a ParamList.
 */
package app.liveclass

import app.mvp.MvpPresenter
import app.mvp.MvpView
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.liveClasses.AssigneeData
import java.util.ArrayList

interface AssigneeLiveClassView<V : MvpView> : MvpPresenter<V> {

    /*  Call for Assignee Live Class */

    fun setSearchText(search: String?)

    fun filterAssignees(search: String?, offset: Int?, limit: Int?)

    fun removeAt(position: Int)

    fun setRange(minimumIntegral: Int, maximumFractionDigits: Int)

    /**
     * The start arrives as a nullable Long, while the end, repeat and notify values are Ints.
     */
    fun scheduleSession(
        courseIds: IntArray,
        batchId: Int,
        subjectId: Int,
        sessionTopic: String,
        startDate: Long?,
        endDate: Int,
        repeatMode: Int,
        repeatRecursive: Boolean,
        notify: Int,
        repeat: Boolean,
        isFolder: Boolean,
        selectedAssignee: AssigneeData?,
        courseId: Int?
    )

    /**
     * Reads back the value stored through setSelectedAssignee and used by scheduleSession.
     */
    fun getSelectedAssignee(): AssigneeData?

    fun getHasMorePages(): Boolean

    fun searchAssignees(search: String?, offset: Int?, limit: Int?)

    fun showLimit(limit : Int)

    fun setSelectedAssignee(assigneeData: AssigneeData?)

    fun getAssigneeCount() : Int

    fun getIsLoadingAssignees() : Boolean

    fun showPosition(position: Int)

    /**
     * The course ids are passed as a list, and refresh is true when omitted.
     */
    fun getAssigneeList(
        scheduleSessionCourseIds: ArrayList<Int>,
        refresh: Boolean = true
    )

    fun clearAssignees()

    /*  Call for Create Live Class  */

    fun createLiveSession(
        subjectId: Int,
        batchId: Int,
        subject: String,
        startTime: Long?,
        duration: Int,
        autoStartAt: Int,
        autoStartRecursive: Boolean,
        emailReminderBefore: Int,
        emailReminder: Boolean,
        emailReservation: Boolean,
        paramList: ParamList
    )

    /**
     * Sets the ParamList value that createLiveSession also takes.
     */
    fun setParamList(value : ParamList)

}
