/*
 * Stand-in for the meeting host's video-effects panel state (renamed us.zoom.proguard.VideoEffectsState): the feature
 * pages offered and which are on, and the panel's toggle.
 */
package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.ZmVideoEffectsFeature

data class VideoEffectsState(
    val features: List<ZmVideoEffectsFeature> = emptyList(),
    val virtualBackgroundsChecked: Boolean = false,
    val videoFiltersChecked: Boolean = false,
    val studioEffectsChecked: Boolean = false,
    val avatarsChecked: Boolean = false,
    val toggleDisabled: Boolean = false,
    val toggleChecked: Boolean = false,
)
