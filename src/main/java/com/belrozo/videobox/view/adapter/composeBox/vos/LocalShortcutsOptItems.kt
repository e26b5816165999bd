package com.belrozo.videobox.view.adapter.composeBox.vos

import us.zoom.proguard.OptItem
import us.zoom.videomeetings.R

/**
 * The compose-box options of the app's own (internal) shortcuts, by the option type a shortcut resolves to.
 */
enum class LocalShortcutsOptItems(val optItem: OptItem) {
    CAMERA(OptItem(2, 0, R.string.zm_shortcut_camera, null, null, "Camera")),
    PHOTO(OptItem(3, 0, R.string.zm_shortcut_photo, null, null, "Photo")),
    SCREEN_SHARE(OptItem(4, 0, R.string.zm_shortcut_screen_share, null, null, "Screen Share")),
    WHITEBOARD(OptItem(5, 0, R.string.zm_shortcut_whiteboard, null, null, "Whiteboard")),
    PHONE_CALL(OptItem(6, 0, R.string.zm_shortcut_phone_call, null, null, "Phone Call")),
    AUDIO_MEET(OptItem(7, 0, R.string.zm_shortcut_audio_meet, null, null, "Audio Meet")),
    VIDEO_MESSAGE(OptItem(8, 0, R.string.zm_shortcut_video_message, null, null, "Video Message")),
    FILE(OptItem(9, 0, R.string.zm_shortcut_file, null, null, "File")),
    GIF(OptItem(10, 0, R.string.zm_shortcut_gif, null, null, "Gif")),
    CUSTOM(OptItem(12, 0, R.string.zm_shortcut_customize, null, null, "Custom")),
    ;

    companion object {
        /** The option a resolved type shows as; null for 0 (hidden) or a type without a local option. */
        fun createShortcutOptItem(optType: Int): LocalShortcutsOptItems? = values().firstOrNull { it.optItem.type == optType }
    }
}
