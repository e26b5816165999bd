/*
 * Enumerates the fixed compose shortcuts, each with a power-of-two id and a display key, maps an
 * id back to its entry and builds the default shortcut list.
 */
package com.belrozo.videobox.repository.bos

enum class LocalFixedComposeShortcuts(val shortcutId: Int, val key: String) {
    CAMERA(1, "Camera"),
    PHOTO(2, "Photo"),
    FILE(4, "File"),
    GIF(8, "Gif"),
    AUDIO_MEET(128, "Audio Meet"),
    PHONE_CALL(256, "Phone Call"),
    ;

    companion object {
        /**
         * Unknown ids return null, including sums of flags such as 3.
         */
        fun fromShortcutId(shortcutId: Int): LocalFixedComposeShortcuts? {
            return when (shortcutId) {
                1 -> CAMERA
                2 -> PHOTO
                4 -> FILE
                8 -> GIF
                128 -> AUDIO_MEET
                256 -> PHONE_CALL
                else -> null
            }
        }

        /**
         * The list always has five entries, and the fifth is PHONE_CALL when
         * meetingAlwaysShowPhone is true and AUDIO_MEET otherwise, so the two never appear
         * together.
         */
        fun getDefaultShortcuts(meetingAlwaysShowPhone: Boolean): List<LocalFixedComposeShortcuts> {
            return listOf(
                CAMERA,
                PHOTO,
                FILE,
                GIF,
                if (meetingAlwaysShowPhone) {
                    PHONE_CALL
                } else {
                    AUDIO_MEET
                }
            )
        }
    }
}
