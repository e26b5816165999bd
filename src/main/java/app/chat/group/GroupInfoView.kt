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

    override fun showMessage(message: String)

    /** The group's new name, after a rename. */
    fun showMessage4(name: String)

    /** A message given by its string resource (the reply switch turned off). */
    override fun setVisibility2(resId: Int)

    fun showError(message: String?)
}
