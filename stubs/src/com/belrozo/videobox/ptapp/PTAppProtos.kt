/*
 * Stand-in for the meeting host's app protobuf messages (com.belrozo.videobox.ptapp.PTAppProtos): plain
 * classes with the fields the pieces read, and builders for the fields they set.
 */
package com.belrozo.videobox.ptapp

class PTAppProtos {
    /** Posting a meeting card to a chat (post type 0: to the card's own chat). */
    class MeetCardPostRequestInfo(val postType: Int, val meetCardMsgId: String?) {
        class Builder {
            private var postType = 0
            /**
             * A null id is kept and returned here; a protobuf-java generated setter throws
             * NullPointerException on null, and its getter never returns null.
             */
            private var meetCardMsgId: String? = null
            fun setPostType(v: Int) = apply { postType = v }
            fun setMeetCardMsgId(v: String?) = apply { meetCardMsgId = v }
            fun build() = MeetCardPostRequestInfo(postType, meetCardMsgId)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
    /** A plan the account may subscribe to: billing cycle 1 is monthly, 12 annual. */
    class InAppSubscription(private val subscriptionId: String, private val billingCycle: Int) {
        fun getSubscriptionId(): String = subscriptionId
        fun getBillingCycle(): Int = billingCycle
        override fun toString() = "InAppSubscription($subscriptionId, $billingCycle)"
    }

    /** The plans offered to the signed-in account, and the account's id as the store knows it. */
    class InAppBilling(private val availableSubscriptions: List<InAppSubscription>, private val obfuscatedAccountId: String?) {
        fun getAvailableSubscriptionList(): List<InAppSubscription> = availableSubscriptions
        /**
         * Can be null here; a generated protobuf getter reads an unset string as empty.
         */
        fun getObfuscatedAccountId(): String? = obfuscatedAccountId
        override fun toString() = "InAppBilling($availableSubscriptions, $obfuscatedAccountId)"
    }

    /** A billing notice pushed by the web service. */
    class InAppBillingPush(val action: Int)

    // Files browser: third-party file storage requests and results; a result's bytes are its JSON.
    class FileStorageBaseResult(val reqId: String = "", val retCode: Long = 0L, val errorMessage: String = "", val oauthLink: String = "") {
        fun toByteArray(): ByteArray = json(this)
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageBaseResult = parse(bytes) }
    }
    class FileStorageRootNodeInfo(val rootNodeId: String = "")
    class FileStorageGetRootNodeInfoResult(val sessionId: String = "", val baseResult: FileStorageBaseResult = FileStorageBaseResult(),
                                           val rootNodeInfo: FileStorageRootNodeInfo = FileStorageRootNodeInfo()) {
        fun toByteArray(): ByteArray = json(this)
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageGetRootNodeInfoResult = parse(bytes) }
    }
    class FileStorageAuthResult(val result: Boolean = false, val baseResult: FileStorageBaseResult = FileStorageBaseResult()) {
        fun toByteArray(): ByteArray = json(this)
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageAuthResult = parse(bytes) }
    }
    class FileStorageSupportedTypeResult(val baseResult: FileStorageBaseResult = FileStorageBaseResult(), val types: List<Int> = emptyList()) {
        fun toByteArray(): ByteArray = json(this)
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageSupportedTypeResult = parse(bytes) }
    }
    /**
     * Unlike a generated protobuf message, this class and the direct-link result below have no
     * toByteArray, so they can only be parsed.
     */
    class FileStorageCreateDownloadLinkResult(val baseResult: FileStorageBaseResult = FileStorageBaseResult(), val link: String = "") {
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageCreateDownloadLinkResult = parse(bytes) }
    }
    class FileStorageCreateDirectLinkResult(val baseResult: FileStorageBaseResult = FileStorageBaseResult(), val link: String = "") {
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageCreateDirectLinkResult = parse(bytes) }
    }
    class FileStorageGetShareInfoResult(val baseResult: FileStorageBaseResult = FileStorageBaseResult()) {
        fun toByteArray(): ByteArray = json(this)
        companion object { @JvmStatic fun parseFrom(bytes: ByteArray): FileStorageGetShareInfoResult = parse(bytes) }
    }
    class FileStorageDeleteFileParam(val imChannelId: String, val nodeId: String) {
        class Builder {
            private var imChannelId = ""; private var nodeId = ""
            fun setImChannelId(v: String) = apply { imChannelId = v }
            fun setNodeId(v: String) = apply { nodeId = v }
            fun build() = FileStorageDeleteFileParam(imChannelId, nodeId)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }
    class FileStorageGetShareInfoParam(val sourceImChannelId: String, val nodeId: String, val targetImChannelId: String) {
        class Builder {
            private var source = ""; private var nodeId = ""; private var target = ""
            fun setSourceImChannelId(v: String) = apply { source = v }
            fun setNodeId(v: String) = apply { nodeId = v }
            fun setTargetImChannelId(v: String) = apply { target = v }
            fun build() = FileStorageGetShareInfoParam(source, nodeId, target)
        }
        companion object { @JvmStatic fun newBuilder() = Builder() }
    }
    companion object {
        internal fun json(value: Any): ByteArray = com.google.gson.Gson().toJson(value).toByteArray()
        /**
         * Empty bytes give null from Gson and so throw here, while protobuf parseFrom reads zero
         * bytes as the default message with every field unset.
         */
        @Throws(us.google.protobuf.InvalidProtocolBufferException::class)
        internal inline fun <reified T> parse(bytes: ByteArray): T =
            try { com.google.gson.Gson().fromJson(String(bytes), T::class.java) ?: throw us.google.protobuf.InvalidProtocolBufferException("empty") }
            catch (e: com.google.gson.JsonParseException) { throw us.google.protobuf.InvalidProtocolBufferException(e) }
    }
}
