package us.zoom.feature.videoeffects.ui

import us.zoom.videomeetings.R

/** The pages of the video-effects panel; resId is the tab's title. */
enum class ZmVideoEffectsFeature(val resId: Int) {
    VIRTUAL_BACKGROUNDS(R.string.zm_video_effects_tab_backgrounds),
    VIDEO_FILTERS(R.string.zm_video_effects_tab_filters),
    STUDIO_EFFECTS(R.string.zm_video_effects_tab_studio),
    AVATARS(R.string.zm_video_effects_tab_avatars),
}
