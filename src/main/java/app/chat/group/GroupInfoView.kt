package app.chat.group

import app.mvp.MvpView
import co.valmera.app.data.model.chatV2.ChatUser
import co.valmera.app.data.model.chatV2.ParticipantsResponseModel

interface GroupInfoView : MvpView {
    /**
     * The response and the list of participants to add may both be null; roleUpdate is passed
     * through as given.
     */
    fun showParticipants(response: ParticipantsResponseModel?, roleUpdate: Boolean, participantsToAdd: ArrayList<ChatUser>?)

    fun hideLoader()

    fun showMessage(message: String?)

    fun showError(message: String?)
}
