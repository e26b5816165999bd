/*
 * Stand-in for the meeting host's third-party file storage manager (com.belrozo.videobox.ptapp, native in the host): the
 * chats whose files live in a storage (their root folders), the storage type, and its requests, each answered on the
 * main thread through the messenger instance's EmbeddedFileIntegrationUICallback, as the native core answers.
 */
package com.belrozo.videobox.ptapp

import android.os.Handler
import android.os.Looper
import us.zoom.proguard.BaseMessengerInst

class EmbeddedFileIntegrationMgr(private val inst: BaseMessengerInst) {
    /** Chats kept in a storage, with the id of their root folder. */
    val storageSessions = linkedMapOf<String, String>()
    /** Root folders already fetched, by chat. */
    val rootCache = linkedMapOf<String, String>()
    var fileStorageType = 0
    var baseUrl = "https://storage.invalid/"
    /** Nodes deleted through deleteFile. */
    val deletedNodes = mutableListOf<String>()
    private var next = 0

    private fun reqId() = "storage-" + (++next)
    private fun post(block: () -> Unit) { Handler(Looper.getMainLooper()).post(block) }

    fun getCorrectLink(relativeUrl: String?): String? =
        relativeUrl?.let { if (it.startsWith("http")) it else baseUrl + it.trimStart('/') }

    fun getRootNodeInfoFromCache(sessionId: String?): PTAppProtos.FileStorageRootNodeInfo? =
        rootCache[sessionId]?.let { PTAppProtos.FileStorageRootNodeInfo(it) }

    fun currentFileStorageType(): Int = fileStorageType

    val fileStorageSupportedTypes: String?
        get() = reqId().also { id ->
            post { inst.getEmbeddedFileIntegrationUICallback().onGetFileStorageSupportedTypes(
                PTAppProtos.FileStorageSupportedTypeResult(PTAppProtos.FileStorageBaseResult(id, 0L)).toByteArray()) }
        }

    fun getRootNodeInfo(sessionId: String?): String? {
        val root = storageSessions[sessionId] ?: return null
        val id = reqId()
        post {
            rootCache[sessionId!!] = root
            inst.getEmbeddedFileIntegrationUICallback().onGetRootNodeInfo(PTAppProtos.FileStorageGetRootNodeInfoResult(
                sessionId, PTAppProtos.FileStorageBaseResult(id, 0L), PTAppProtos.FileStorageRootNodeInfo(root)).toByteArray())
        }
        return id
    }

    fun deleteFile(param: PTAppProtos.FileStorageDeleteFileParam): String? {
        val id = reqId()
        deletedNodes.add(param.nodeId)
        post { inst.getEmbeddedFileIntegrationUICallback().onDeleteFile(PTAppProtos.FileStorageBaseResult(id, 0L).toByteArray()) }
        return id
    }

    fun getShareInfo(param: PTAppProtos.FileStorageGetShareInfoParam): String? {
        val id = reqId()
        post { inst.getEmbeddedFileIntegrationUICallback().onGetShareInfo(
            PTAppProtos.FileStorageGetShareInfoResult(PTAppProtos.FileStorageBaseResult(id, 0L)).toByteArray()) }
        return id
    }
}
