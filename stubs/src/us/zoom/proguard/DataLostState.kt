/*
 * Stand-in for the meeting host's voicemail-encryption data-lost state (renamed us.zoom.proguard.DataLostState):
 * the key is lost (with what the restore needs), or a user reported that a review item is wrong.
 */
package us.zoom.proguard

sealed class DataLostState {
    class Lost(private val payload: String) : DataLostState() {
        fun payload(): String = payload
    }
    class SomethingWrong(val scene: Int, val item: IdentityItem) : DataLostState()
}
