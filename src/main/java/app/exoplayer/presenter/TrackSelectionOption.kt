package app.exoplayer.presenter

import androidx.media3.common.TrackSelectionOverride

// width, language and bitrate are accepted but not kept
class TrackSelectionOption(
    var trackLabel: String = "",
    var index: Int = -1,
    var selectionOverride: TrackSelectionOverride,
    width: Int? = null,
    language: String? = null,
    bitrate: String? = null
)
