/*
 * Stand-in for the messenger core's voice player (com.belrozo.videobox.ptapp.mm.IMAudioSessionMgr,
 * native in the host): it keeps what it was asked to play and the loudspeaker state.
 */
package com.belrozo.videobox.ptapp.mm

class IMAudioSessionMgr private constructor() {
    var playingPath: String? = null
        private set
    var isLoudspeakerOn = false
        private set

    fun setLoudspeakerStatus(on: Boolean): Boolean {
        isLoudspeakerOn = on
        return true
    }

    fun playVoice(path: String?): Boolean {
        playingPath = path
        return path != null
    }

    fun stopPlaySoundFile(): Boolean {
        playingPath = null
        return true
    }

    companion object {
        private val instance = IMAudioSessionMgr()

        @JvmStatic
        fun getInstance(): IMAudioSessionMgr = instance
    }
}
