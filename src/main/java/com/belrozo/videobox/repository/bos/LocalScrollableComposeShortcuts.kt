/*
 * Lists the scrollable compose shortcuts, whose power-of-two ids 16, 32 and 64 sit between GIF (8)
 * and AUDIO_MEET (128) in the fixed set; fromShortcutId returns null for any other id.
 */
package com.belrozo.videobox.repository.bos

enum class LocalScrollableComposeShortcuts(val shortcutId: Int, val key: String) {
    VIDEO_MESSAGE(16, "Video Message"),
    SCREEN_SHARE(32, "Screen Share"),
    WHITEBOARD(64, "Whiteboard")
    ;

    companion object {
        fun fromShortcutId(shortcutId: Int): LocalScrollableComposeShortcuts? {
            return when (shortcutId) {
                16 -> VIDEO_MESSAGE
                32 -> SCREEN_SHARE
                64 -> WHITEBOARD
                else -> null
            }
        }
    }
}
