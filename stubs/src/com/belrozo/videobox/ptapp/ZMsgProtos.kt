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

    // Z1c channel links: what a link names (a chat, a message in it).
    class ChatEntityInfo(val sessionId: String = "")
    class ChatMessageEntityInfo(val sessionId: String = "", val messageId: String = "")

    companion object {
        internal fun <T> parse(bytes: ByteArray, type: Class<T>): T =
            try { Gson().fromJson(String(bytes), type) ?: throw InvalidProtocolBufferException("empty") }
            catch (e: JsonParseException) { throw InvalidProtocolBufferException(e) }
    }
}
