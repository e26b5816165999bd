package helpers

import app.prefs.SessionStore
import data.DataManager

/** Ends the signed-in session on the device: the stored user and the process-wide session values. */
object SessionUtils {

    @JvmStatic
    fun clear(dataManager: DataManager) {
        dataManager.clearUserData()
        SessionStore.clearSession()
    }
}
