/*
 * Holds one playback speed choice and its display label, defaulting to 1x.
 */
package app.exoplayer.presenter

class PlaybackSpeedOption(
    val speed: Float? = 1f,
    val label: String? = ""
)
