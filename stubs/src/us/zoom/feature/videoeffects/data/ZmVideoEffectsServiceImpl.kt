/*
 * Stand-in for the meeting host's video-effects service (us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl):
 * one per process, holding the dependency container; reset() starts a new meeting's effects (tests).
 */
package us.zoom.feature.videoeffects.data

class ZmVideoEffectsServiceImpl private constructor() {
    var videoEffectsDiContainer = ZmVideoEffectsDiContainer()
        private set

    companion object {
        private val instance = ZmVideoEffectsServiceImpl()
        @JvmStatic fun getInstance() = instance
        @JvmStatic fun reset() { instance.videoEffectsDiContainer = ZmVideoEffectsDiContainer() }
    }
}
