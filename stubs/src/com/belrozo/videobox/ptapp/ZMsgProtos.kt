/*
 * Stand-in for the meeting host's messenger protobuf messages for drafts (com.belrozo.videobox.ptapp.ZMsgProtos): plain classes whose bytes are their JSON.
 */
package com.belrozo.videobox.ptapp

import com.google.gson.Gson
import com.google.gson.JsonParseException
import us.google.protobuf.InvalidProtocolBufferException

class ZMsgProtos {
    class OffsetItem(val type: Long = 0L, val start: Int = 0, val end: Int = 0)

    class Offset(val itemList: List<OffsetItem> = emptyList()) {
        val itemCount: Int get() = itemList.size
    }

    class DraftItemInfo(
        val sessionId: String = "",
        val threadId: String = "",
        val threadServerTime: Long = 0L,
        val lastEditingTime: Long = 0L,
        val createdTime: Long = 0L,
        /** The draft as DraftContent's JSON. */
        val draft: String = "",
        val offset: Offset = Offset(),
    ) {
        /**
         * True here only when the offset holds at least one item, while a protobuf has-method for
         * a message field is true once the field is set, even to an empty Offset.
         */
        fun hasOffset(): Boolean = offset.itemCount > 0
        fun toByteArray(): ByteArray = Gson().toJson(this).toByteArray()
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(bytes: ByteArray): DraftItemInfo = parse(bytes, DraftItemInfo::class.java)
        }
    }

    class DraftItemInfoList(val draftItemList: List<DraftItemInfo> = emptyList()) {
        fun toByteArray(): ByteArray = Gson().toJson(this).toByteArray()
        companion object {
            @JvmStatic @Throws(InvalidProtocolBufferException::class)
            fun parseFrom(bytes: ByteArray): DraftItemInfoList = parse(bytes, DraftItemInfoList::class.java)
        }
    }

    // Channel links: what a link names (a chat, a message in it).
    class ChatEntityInfo(val sessionId: String = "")
    class ChatMessageEntityInfo(val sessionId: String = "", val messageId: String = "")

    companion object {
        /**
         * Empty bytes make Gson return null and so throw here, whereas protobuf parseFrom reads
         * zero bytes as the default message.
         */
        internal fun <T> parse(bytes: ByteArray, type: Class<T>): T =
            try { Gson().fromJson(String(bytes), type) ?: throw InvalidProtocolBufferException("empty") }
            catch (e: JsonParseException) { throw InvalidProtocolBufferException(e) }
    }
    // Compose shortcuts: a chat app's compose-box shortcuts (some not offered in CMC or E2E chats).
    class ChatAppShortcut(val actionId: String = "", val label: String = "", val isDisableInCMC: Boolean = false, val isDisableInACE: Boolean = false)

    class OneChatAppShortcuts(val robotJid: String, val robotName: String, val shortcutsList: List<ChatAppShortcut>) {
        val shortcutsCount: Int get() = shortcutsList.size
        fun toBuilder(): Builder = Builder(robotJid, robotName).addAllShortcuts(shortcutsList)
        /**
         * Unlike a generated protobuf message, OneChatAppShortcuts has no newBuilder(); its
         * builder is made with the jid and name, which no setter can change later.
         */
        class Builder(private val robotJid: String, private val robotName: String) {
            private val shortcuts = mutableListOf<ChatAppShortcut>()
            fun clearShortcuts() = apply { shortcuts.clear() }
            fun addShortcuts(v: ChatAppShortcut) = apply { shortcuts.add(v) }
            fun addAllShortcuts(v: Iterable<ChatAppShortcut>) = apply { shortcuts.addAll(v) }
            fun build() = OneChatAppShortcuts(robotJid, robotName, shortcuts.toList())
        }
    }
    // Attachments: a chat app's preview of a link (its card in the compose box), and the preview sent.
    class ChatAppMessagePreviewField(val fieldName: String = "", val value: String = "") {
        class Builder {
            private var fieldName = ""; private var value = ""
            fun setFieldName(v: String) = apply { fieldName = v }
            fun setValue(v: String) = apply { value = v }
            fun build() = ChatAppMessagePreviewField(fieldName, value)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }

    class ChatAppMessagePreview(
        val zoomappId: String = "", val previewId: String = "", val title: String = "", val description: String = "",
        val channelId: String = "", val icon: String = "", val fieldsList: List<ChatAppMessagePreviewField> = emptyList(),
    ) {
        class Builder {
            private var p = ChatAppMessagePreview()
            fun setZoomappId(v: String) = apply { p = ChatAppMessagePreview(v, p.previewId, p.title, p.description, p.channelId, p.icon, p.fieldsList) }
            fun setPreviewId(v: String) = apply { p = ChatAppMessagePreview(p.zoomappId, v, p.title, p.description, p.channelId, p.icon, p.fieldsList) }
            fun setTitle(v: String) = apply { p = ChatAppMessagePreview(p.zoomappId, p.previewId, v, p.description, p.channelId, p.icon, p.fieldsList) }
            fun setDescription(v: String) = apply { p = ChatAppMessagePreview(p.zoomappId, p.previewId, p.title, v, p.channelId, p.icon, p.fieldsList) }
            fun setChannelId(v: String) = apply { p = ChatAppMessagePreview(p.zoomappId, p.previewId, p.title, p.description, v, p.icon, p.fieldsList) }
            fun setIcon(v: String) = apply { p = ChatAppMessagePreview(p.zoomappId, p.previewId, p.title, p.description, p.channelId, v, p.fieldsList) }
            fun addAllFields(v: Iterable<ChatAppMessagePreviewField>) = apply { p = ChatAppMessagePreview(p.zoomappId, p.previewId, p.title, p.description, p.channelId, p.icon, p.fieldsList + v) }
            fun build() = p
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }

    class ChatAppMessagePreviewV2(val payload: String = "", val previewInCompose: ChatAppMessagePreview = ChatAppMessagePreview()) {
        class Builder {
            private var payload = ""; private var preview = ChatAppMessagePreview()
            fun setPayload(v: String) = apply { payload = v }
            fun setPreviewInCompose(v: ChatAppMessagePreview) = apply { preview = v }
            fun build() = ChatAppMessagePreviewV2(payload, preview)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }
}
