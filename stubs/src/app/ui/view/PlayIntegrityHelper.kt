/*
 * Stand-in for the device-integrity check (Play Integrity, and SafetyNet before it) that the
 * players run before playback. The real check asks Google Play services to attest the device;
 * that service can't be had here, so this stand-in never attests: each request ends as "not
 * attested" and nothing is sent on to the server, the path the code takes on an unverified device.
 */
package app.ui.view

import data.DataManager

object PlayIntegrityHelper {
    /** The last request's outcome: always false, the device is never attested. */
    @Volatile
    var attested: Boolean = false
        private set

    fun verify(dataManager: DataManager, apiKey: String, nonce: String, isPlayIntegrityOn: Boolean?, projectId: String) {
        attested = false
        Logger.debug("PlayIntegrity", "device not attested")
    }
}

/** The older name of the same check, as the YouTube player calls it. */
object SafetyNetHelper {
    fun requestAttestation(dataManager: DataManager, apiKey: String, nonce: String, isPlayIntegrityOn: Boolean?, projectId: String) =
        PlayIntegrityHelper.verify(dataManager, apiKey, nonce, isPlayIntegrityOn, projectId)
}
