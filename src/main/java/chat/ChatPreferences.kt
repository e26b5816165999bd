package chat

import co.valmera.app.data.model.antmedia.Messages
import session.SessionManager

/** The live room's chat as the screens send it: through the room's session. */
object ChatPreferences {

    /** Sends [message]; [isPrivate] sends it to the tutor alone (a tutor's messages go to all). */
    fun sendMessage(message: Messages, isPrivate: Boolean, isTutor: Boolean) {
        SessionManager.getInstance().sendMessage(message.message.orEmpty(), isPrivate && !isTutor)
    }

    /** Opens or closes the chat for the students (the tutor). */
    fun saveChatEnabled(enabled: Boolean) {
        SessionManager.getInstance().updateMeta(com.google.gson.JsonObject().apply { addProperty("chat", enabled) })
    }
}
