package com.belrozo.videobox.repository.bos.webhook

/**
 * Where a chat app's shortcut was run: on a message, or from the compose box.
 */
enum class ShortcutActionType {
    ShortcutInMessage,
    ShortcutInCompose,
}
