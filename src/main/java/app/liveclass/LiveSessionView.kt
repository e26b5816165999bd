/*
 * Callbacks that a live session screen implements to receive results. The results cover a session,
 * an existing session, no session, a session that has ended, live data, session creation data or
 * errors, and assignee lists.
 */
package app.liveclass

import app.mvp.MvpView
import co.valmera.app.data.model.antmedia.CreateSessionErrorModel
import co.valmera.app.data.model.antmedia.createSessionRM.CreateData
import co.valmera.app.data.model.antmedia.getExistingSession.ExistingData
import co.valmera.app.data.model.liveClasses.AssigneeData
import co.valmera.app.data.model.liveClasses.CreateLiveSessionResponseModel
import co.valmera.app.data.model.liveClasses.LiveDataResponseModel
import co.valmera.app.data.model.liveClasses.SessionResponse
import java.text.ParseException
import java.util.ArrayList

interface LiveSessionView : MvpView {
    /**
     * Declared to throw ParseException, so Java callers must handle it.
     */
    @Throws(ParseException::class)
    fun onSessionResponse(response: SessionResponse)

    fun onExistingSession(data: ExistingData)

    fun onNoSession()

    fun onSessionEnded()

    fun onLiveDataLoaded(response: LiveDataResponseModel)

    fun onCreateSessionData(data: CreateData)

    fun onCreateSessionError(error: CreateSessionErrorModel)

    /**
     * Receives the assignee list as a mutable ArrayList.
     */
    fun showAssignees(assignees : ArrayList<AssigneeData>)

    fun onSessionCreated(response: CreateLiveSessionResponseModel)
}
