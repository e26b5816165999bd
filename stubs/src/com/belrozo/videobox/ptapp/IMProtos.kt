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

    class ScheduleMeetingInfo(val number: Long, val topic: String? = null, val startTime: Long = 0L, val endTime: Long = 0L) : java.io.Serializable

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

    /** A join-request notice of a channel (who acted, on which group and message, when); its bytes are its JSON. */
    class GroupCallBackInfo(
        val groupID: String = "",
        val msgID: String = "",
        val actionOwner: BuddyUserInfo = BuddyUserInfo(),
        val buddiesList: List<BuddyUserInfo>? = emptyList(),
        val tm: Long = 0L,
        val tmServerside: Long = 0L,
        val prevMsgtime: Long = 0L,
    ) {
        fun toByteArray(): ByteArray = com.google.gson.Gson().toJson(this).toByteArray()
        class Builder {
            private var groupID = ""; private var msgID = ""; private var owner = BuddyUserInfo()
            private var buddies = listOf<BuddyUserInfo>(); private var tm = 0L; private var tmServerside = 0L; private var prev = 0L
            fun setGroupID(v: String) = apply { groupID = v }
            fun setMsgID(v: String) = apply { msgID = v }
            fun setActionOwner(v: BuddyUserInfo) = apply { owner = v }
            fun addBuddies(v: BuddyUserInfo) = apply { buddies = buddies + v }
            fun setTm(v: Long) = apply { tm = v }
            fun setTmServerside(v: Long) = apply { tmServerside = v }
            fun setPrevMsgtime(v: Long) = apply { prev = v }
            fun build() = GroupCallBackInfo(groupID, msgID, owner, buddies, tm, tmServerside, prev)
        }
        companion object {
            @JvmStatic fun newBuilder(): Builder = Builder()
            @JvmStatic @Throws(us.google.protobuf.InvalidProtocolBufferException::class)
            fun parseFrom(bytes: ByteArray): GroupCallBackInfo =
                try { com.google.gson.Gson().fromJson(String(bytes), GroupCallBackInfo::class.java) ?: throw us.google.protobuf.InvalidProtocolBufferException("empty") }
                catch (e: com.google.gson.JsonParseException) { throw us.google.protobuf.InvalidProtocolBufferException(e) }
        }
    }

    /** A user named in a notice. */
    class BuddyUserInfo(val jid: String = "", val displayName: String = "") {
        class Builder {
            private var jid = ""; private var name = ""
            fun setJid(v: String) = apply { jid = v }
            fun setDisplayName(v: String) = apply { name = v }
            fun build() = BuddyUserInfo(jid, name)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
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

    // Z1c channel links: a GIF message's files.
    class GiphyMsgInfo(val bigPicPath: String? = null, val localPath: String? = null)
    /** The member names that make a group chat's topic. */
    class MucNameList(private val members: List<String>) {
        fun getMembersCount(): Int = members.size
        fun getMembersList(): List<String> = members
    }
    // Z1g compose shortcuts: a stored compose-box shortcut (its key or chat app's robot jid) and the stored list.
    class CustomizedComposeShortcutItem(val shortcutId: String, val isHide: Boolean, val isInternal: Boolean) {
        class Builder {
            private var shortcutId = ""; private var isHide = false; private var isInternal = false
            fun setShortcutId(v: String?) = apply { shortcutId = v ?: "" }
            fun setIsHide(v: Boolean) = apply { isHide = v }
            fun setIsInternal(v: Boolean) = apply { isInternal = v }
            fun build() = CustomizedComposeShortcutItem(shortcutId, isHide, isInternal)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }

    class ChatAppsCustomizedComposeShortcuts(val customizedComposeShortcutsList: List<CustomizedComposeShortcutItem>) {
        class Builder {
            private val items = mutableListOf<CustomizedComposeShortcutItem>()
            fun addAllCustomizedComposeShortcuts(v: Iterable<CustomizedComposeShortcutItem>) = apply { items.addAll(v) }
            fun build() = ChatAppsCustomizedComposeShortcuts(items.toList())
        }
        companion object {
            @JvmStatic fun newBuilder(): Builder = Builder()
            /** The host's default: video message, screen share and whiteboard, shown. */
            @JvmStatic fun defaults(): ChatAppsCustomizedComposeShortcuts = ChatAppsCustomizedComposeShortcuts(
                listOf("Video Message", "Screen Share", "Whiteboard").map { CustomizedComposeShortcutItem(it, false, true) })
        }
    }
}
