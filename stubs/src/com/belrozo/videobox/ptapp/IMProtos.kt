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
            // Null is stored here as given. A generated protobuf builder's string setter throws
            // NullPointerException on null instead.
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
        /**
         * Writes the fields as Gson JSON text, not in the protobuf wire format that a generated
         * message's toByteArray gives. These bytes read back only through this stub's parseFrom.
         */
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
            /**
             * Throws on bytes that are not JSON of this class. It also throws on empty bytes,
             * since Gson gives null for them. A generated protobuf parseFrom reads wire-format
             * bytes and reads empty input as a message with every field unset.
             */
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
            // A field missing from the JSON is left null or 0 here, because Gson fills this class
            // without calling its constructor. A generated protobuf message instead returns an
            // empty string for an unset string field.
            @JvmStatic @Throws(us.google.protobuf.InvalidProtocolBufferException::class)
            fun parseFrom(bytes: ByteArray): MentionGroupInfo =
                try { com.google.gson.Gson().fromJson(String(bytes), MentionGroupInfo::class.java) ?: throw us.google.protobuf.InvalidProtocolBufferException("empty") }
                catch (e: com.google.gson.JsonParseException) { throw us.google.protobuf.InvalidProtocolBufferException(e) }
        }
    }

    class ThreadDataResult(val xmsReqId: String?)

    class CrawlLinkResponse(val sessionId: String?, val msgGuid: String?, val url: String? = null)

    // Channel links: a GIF message's files.
    class GiphyMsgInfo(val bigPicPath: String? = null, val localPath: String? = null)
    /** The member names that make a group chat's topic. */
    class MucNameList(private val members: List<String>) {
        fun getMembersCount(): Int = members.size
        fun getMembersList(): List<String> = members
    }
    // Compose shortcuts: a stored compose-box shortcut (its key or chat app's robot jid) and the stored list.
    class CustomizedComposeShortcutItem(val shortcutId: String, val isHide: Boolean, val isInternal: Boolean) {
        class Builder {
            private var shortcutId = ""; private var isHide = false; private var isInternal = false
            /**
             * Null becomes an empty id here. A generated protobuf setter throws
             * NullPointerException on null.
             */
            fun setShortcutId(v: String?) = apply { shortcutId = v ?: "" }
            fun setIsHide(v: Boolean) = apply { isHide = v }
            fun setIsInternal(v: Boolean) = apply { isInternal = v }
            fun build() = CustomizedComposeShortcutItem(shortcutId, isHide, isInternal)
        }
        companion object { @JvmStatic fun newBuilder(): Builder = Builder() }
    }


    // Files browser: a file search, its answer (a page of files or folders, the cursor of the next page) and a
    // third-party storage's file event (action 0 rename, 1 delete, 3 add, 7 edit, 15 move; node type 1 file, 2 folder).
    class FileSearchFilter(
        val keyWord: String?, val searchAfter: String?, val pageSize: Int, val type: Int, val resourceType: Int, val sortType: Int,
        val fileType: Int, val startTime: Long, val endTime: Long, val channelTypes: List<Int>, val parentId: String?, val onlyP2P: Boolean,
        val sessionId: String?, val senderJid: String?, val sendbyId: String?, val isStarred: Boolean, val eventId: String?, val eventSessionId: String?,
    ) {
        class Builder {
            private var keyWord: String? = null; private var searchAfter: String? = null; private var pageSize = 0; private var type = 0
            private var resourceType = 0; private var sortType = 0; private var fileType = 0; private var startTime = 0L; private var endTime = 0L
            private val channelTypes = mutableListOf<Int>(); private var parentId: String? = null; private var onlyP2P = false
            private var sessionId: String? = null; private var senderJid: String? = null; private var sendbyId: String? = null
            private var isStarred = false; private var eventId: String? = null; private var eventSessionId: String? = null
            fun setKeyWord(v: String?) = apply { keyWord = v }
            fun setSearchAfter(v: String?) = apply { searchAfter = v }
            fun setPageSize(v: Int) = apply { pageSize = v }
            fun setType(v: Int) = apply { type = v }
            fun setResourceType(v: Int) = apply { resourceType = v }
            fun setSortType(v: Int) = apply { sortType = v }
            fun setFileType(v: Int) = apply { fileType = v }
            fun setStartTime(v: Long) = apply { startTime = v }
            fun setEndTime(v: Long) = apply { endTime = v }
            fun addChannelType(v: Int) = apply { channelTypes.add(v) }
            fun addAllChannelType(v: Iterable<Int>) = apply { channelTypes.addAll(v) }
            fun setParentId(v: String?) = apply { parentId = v }
            fun setOnlyP2P(v: Boolean) = apply { onlyP2P = v }
            fun setSessionId(v: String?) = apply { sessionId = v }
            fun setSenderJid(v: String?) = apply { senderJid = v }
            fun setSendbyId(v: String?) = apply { sendbyId = v }
            fun setIsStarred(v: Boolean) = apply { isStarred = v }
            fun setEventId(v: String?) = apply { eventId = v }
            fun setEventSessionId(v: String?) = apply { eventSessionId = v }
            fun build() = FileSearchFilter(keyWord, searchAfter, pageSize, type, resourceType, sortType, fileType, startTime, endTime,
                channelTypes.toList(), parentId, onlyP2P, sessionId, senderJid, sendbyId, isStarred, eventId, eventSessionId)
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
    class FileFilterSearchResult(val fileId: String, val folderId: String = "", val folderName: String = "")

    class FileFilterSearchResults(val totalSize: Int, val searchAfter: String, val searchResultList: List<FileFilterSearchResult>)

    class FileEventInfoRsp(
        val sessionId: String?, val action: Int, val nodetype: Int, val fileId: String, val name: String = "",
        val parentId: String = "", val originalParentId: String = "",
    )
}
