/*
 * Stand-in for the meeting host's messenger protobuf messages (com.belrozo.videobox.ptapp.IMProtos): plain classes with the fields the pieces read.
 */
package com.belrozo.videobox.ptapp

class IMProtos {
    /** A reminder on a message: timeout is the seconds left until it fires (negative once fired). */
    class ReminderInfo(
        val session: String,
        val msgId: String,
        val svrTime: Long,
        val timeout: Int,
        val expiry: Long,
        val note: String? = null,
        val messageStatus: Int = 1,
    )

    class ScheduleMeetingInfo(val number: Long, val topic: String? = null) : java.io.Serializable

    /** A group's settings; isMuc marks a group chat that is not a channel. */
    class GroupProperty(val name: String?, val desc: String?, val classificationID: String?, val isMuc: Boolean) {
        fun toBuilder(): Builder = Builder(name, desc, classificationID, isMuc)
        class Builder(var name: String?, var desc: String?, var classificationID: String?, var isMuc: Boolean) {
            fun setName(v: String?) = apply { name = v }
            fun setDesc(v: String?) = apply { desc = v }
            fun setClassificationID(v: String?) = apply { classificationID = v }
            fun setIsMuc(v: Boolean) = apply { isMuc = v }
            fun build(): GroupProperty = GroupProperty(name, desc, classificationID, isMuc)
        }
    }

    /** A join request to a channel (who asked, for which group); its bytes are its JSON. */
    class GroupCallBackInfo(val groupId: String?, val requesterJid: String?, val requesterName: String?, val result: Int = 0) {
        fun toByteArray(): ByteArray = com.google.gson.Gson().toJson(this).toByteArray()
        companion object {
            @JvmStatic @Throws(us.google.protobuf.InvalidProtocolBufferException::class)
            fun parseFrom(bytes: ByteArray): GroupCallBackInfo =
                try { com.google.gson.Gson().fromJson(String(bytes), GroupCallBackInfo::class.java) ?: throw us.google.protobuf.InvalidProtocolBufferException("empty") }
                catch (e: com.google.gson.JsonParseException) { throw us.google.protobuf.InvalidProtocolBufferException(e) }
        }
    }

    /** A mention group of a channel; its bytes are its JSON. */
    class MentionGroupInfo(val id: String?, val channelId: String?, val ownerId: String?, val name: String?, val count: Int) {
        fun toByteArray(): ByteArray = com.google.gson.Gson().toJson(this).toByteArray()
        companion object {
            @JvmStatic @Throws(us.google.protobuf.InvalidProtocolBufferException::class)
            fun parseFrom(bytes: ByteArray): MentionGroupInfo =
                try { com.google.gson.Gson().fromJson(String(bytes), MentionGroupInfo::class.java) ?: throw us.google.protobuf.InvalidProtocolBufferException("empty") }
                catch (e: com.google.gson.JsonParseException) { throw us.google.protobuf.InvalidProtocolBufferException(e) }
        }
    }

    class ThreadDataResult(val xmsReqId: String?)

    class CrawlLinkResponse(val sessionId: String?, val msgGuid: String?, val url: String? = null)

    /** The member names that make a group chat's topic. */
    class MucNameList(private val members: List<String>) {
        fun getMembersCount(): Int = members.size
        fun getMembersList(): List<String> = members
    }
}
