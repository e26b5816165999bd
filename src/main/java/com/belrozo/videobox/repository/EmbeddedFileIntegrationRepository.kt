/*
 * Wraps a messenger instance's embedded file integration manager so callers can read cached
 * file-storage data directly and await network requests as suspend functions. Each suspend method
 * checks its input, asks the manager for a request id, then adds a listener to the instance's UI
 * callback. That listener waits for the result carrying the same id, removes itself and resumes
 * the coroutine. Bad input, a missing manager or a null or blank request id resume with an
 * exception before any listener is added, and cancelling the coroutine removes the pending
 * listener.
 */
package com.belrozo.videobox.repository

import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds no state; every method takes the messenger instance as an argument, so one repository can
 * serve any instance.
 */
class EmbeddedFileIntegrationRepository {
    companion object {
        private const val TAG = "EmbeddedFileIntegrationRepository"
    }

    /**
     * Returns null when the instance has no manager; otherwise it returns whatever getCorrectLink
     * yields for the relative URL.
     */
    fun resolveLink(relativeUrl: String, inst: BaseMessengerInst): String? {
        return inst.embeddedFileIntegrationMgr?.getCorrectLink(relativeUrl)
    }

    fun getRootNodeInfoFromCache(sessionId: String, inst: BaseMessengerInst): PTAppProtos.FileStorageRootNodeInfo? {
        // An empty sessionId returns null without touching the manager, and so does a missing
        // manager, so callers cannot tell these cases from a cache miss.
        if (sessionId.isEmpty()) {
            return null
        }
        return inst.embeddedFileIntegrationMgr?.getRootNodeInfoFromCache(sessionId)
    }

    fun getCurrentFileStorageType(inst: BaseMessengerInst): Int {
        // Falls back to 0 when there is no manager, which callers cannot tell apart from a manager
        // that reports 0.
        return inst.embeddedFileIntegrationMgr?.currentFileStorageType() ?: 0
    }

    /**
     * Suspends until SupportedTypesListener sees a result whose baseResult.reqId equals the id
     * returned by the manager; nothing here times out, so if no matching result arrives the caller
     * stays suspended until cancelled.
     */
    suspend fun getFileStorageSupportedTypes(inst: BaseMessengerInst):
            PTAppProtos.FileStorageSupportedTypeResult? = suspendCancellableCoroutine { cont ->
        val mgr = inst.embeddedFileIntegrationMgr
        if (mgr == null) {
            cont.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        // Reading this property starts the request and yields its id; null or blank means no
        // request was started.
        val reqId = mgr.fileStorageSupportedTypes
        if (reqId.isNullOrBlank()) {
            cont.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        // The listener is added only after the id is known, because it uses the id to ignore
        // results meant for other concurrent requests of the same kind.
        val listener = SupportedTypesListener(reqId, inst, cont)
        inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
        // Cancellation removes the listener, because the listener only removes itself once a
        // matching result arrives.
        cont.invokeOnCancellation {
            inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
        }
    }

    /**
     * get file storage root node info data from network
     *
     * @return the root node info result; fails with an exception
     * on an empty sessionId or a failed request
     */
    suspend fun getRootNodeInfoFromNetwork(sessionId: String, inst: BaseMessengerInst):
            PTAppProtos.FileStorageGetRootNodeInfoResult? = suspendCancellableCoroutine { cont ->
        if (sessionId.isEmpty()) {
            // The sessionId is checked before the manager, so an empty id fails with this message
            // even when the manager is also missing.
            cont.resumeWithException(Exception("invalid/empty sessionId"))
            return@suspendCancellableCoroutine
        }
        val mgr = inst.embeddedFileIntegrationMgr
        if (mgr == null) {
            cont.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        // The request id returned here is what RootNodeInfoListener compares against
        // result.baseResult.reqId.
        val reqId = mgr.getRootNodeInfo(sessionId)
        if (reqId.isNullOrBlank()) {
            cont.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = RootNodeInfoListener(reqId, inst, cont)
        inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
        cont.invokeOnCancellation {
            inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
        }
    }

    /**
     * delete a file from channel file storage
     *
     * @return the delete operation result; fails with an exception
     * on invalid input or a failed request
     */
    suspend fun deleteFile(imChannelId: String, nodeId: String, inst: BaseMessengerInst):
            PTAppProtos.FileStorageBaseResult? = suspendCancellableCoroutine { cont ->
        if (imChannelId.isEmpty() || nodeId.isBlank()) {
            // imChannelId is only checked for emptiness, so a whitespace-only channel id passes,
            // while nodeId must not be blank.
            cont.resumeWithException(Exception("invalid deleteFile input"))
            return@suspendCancellableCoroutine
        }
        val mgr = inst.embeddedFileIntegrationMgr
        if (mgr == null) {
            cont.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        // The proto parameter is built only after validation and the manager check pass.
        val deleteFileParam = PTAppProtos.FileStorageDeleteFileParam
            .newBuilder()
            .setImChannelId(imChannelId)
            .setNodeId(nodeId)
            .build()
        val reqId = mgr.deleteFile(deleteFileParam)
        if (reqId.isNullOrBlank()) {
            cont.resumeWithException(Exception("deleteFile request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = DeleteFileListener(reqId, inst, cont)
        inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
        cont.invokeOnCancellation {
            // Cancellation is logged at error level before the listener is removed.
            ZMLog.e(TAG, "deleteFile EXCEPTION invokeOnCancellation")
            inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
        }
    }

    /**
     * get the share info for sharing a file to a channel/chat
     *
     * @return the share info result; fails with an exception
     * on invalid input or a failed request
     */
    suspend fun getShareInfo(sourceImChannelId: String, nodeId: String,
                             targetImChannelId: String, inst: BaseMessengerInst):
            PTAppProtos.FileStorageGetShareInfoResult?
            = suspendCancellableCoroutine { cont ->
        if (sourceImChannelId.isEmpty() || nodeId.isBlank() || targetImChannelId.isBlank()) {
            // As in deleteFile, the source channel id only has to be non-empty, while nodeId and
            // the target channel id must not be blank.
            cont.resumeWithException(Exception("invalid getShareInfo input"))
            return@suspendCancellableCoroutine
        }
        val mgr = inst.embeddedFileIntegrationMgr
        if (mgr == null) {
            cont.resumeWithException(Exception("mgr null"))
            return@suspendCancellableCoroutine
        }
        val param = PTAppProtos.FileStorageGetShareInfoParam.newBuilder()
            .setSourceImChannelId(sourceImChannelId)
            .setNodeId(nodeId)
            .setTargetImChannelId(targetImChannelId)
            .build()
        // The request id returned here is what ShareInfoListener compares against
        // result.baseResult.reqId.
        val reqId = mgr.getShareInfo(param)
        if (reqId.isNullOrBlank()) {
            cont.resumeWithException(Exception("request failed"))
            return@suspendCancellableCoroutine
        }
        val listener = ShareInfoListener(reqId, inst, cont)
        inst.getEmbeddedFileIntegrationUICallback().addListener(listener)
        cont.invokeOnCancellation {
            inst.getEmbeddedFileIntegrationUICallback().removeListener(listener)
        }
    }

    /**
     * Matches on result.reqId directly, because FileStorageBaseResult is itself the base result,
     * whereas the other listeners read baseResult.reqId.
     */
    class DeleteFileListener(
        val reqId: String?,
        val inst: BaseMessengerInst,
        val cont: CancellableContinuation<PTAppProtos.FileStorageBaseResult?>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onFileStorageDeleteFileResult(result: PTAppProtos.FileStorageBaseResult?) {
            // A null result or one with another request id is ignored, and the listener stays
            // registered for the next callback.
            if (result != null && result.reqId == reqId) {
                // Removing the listener before resuming stops a second matching result from
                // resuming the continuation again, which would throw IllegalStateException.
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                cont.resume(result)
            }
        }
    }

    class SupportedTypesListener(
        val reqId: String?,
        val inst: BaseMessengerInst,
        val cont: CancellableContinuation<PTAppProtos.FileStorageSupportedTypeResult?>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onFileStorageSupportedTypeResult(result: PTAppProtos.FileStorageSupportedTypeResult?) {
            // The request id sits inside baseResult here; results for other requests are skipped.
            if (result != null && result.baseResult.reqId == reqId) {
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                cont.resume(result)
            }
        }
    }

    class RootNodeInfoListener(
        val reqId: String?,
        val inst: BaseMessengerInst,
        val cont: CancellableContinuation<PTAppProtos.FileStorageGetRootNodeInfoResult?>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onGetRootNodeInfo(result: PTAppProtos.FileStorageGetRootNodeInfoResult?) {
            // Logs every callback, matching or not, with the expected id next to the received id,
            // return code and error message.
            ZMLog.d("onGetRootNodeInfo", "onGetRootNodeInfo $reqId ${result?.baseResult?.reqId} ${result?.baseResult?.retCode} ${result?.baseResult?.errorMessage}")
            // A null result or another request's result leaves the coroutine suspended and the
            // listener registered.
            if (result != null && result.baseResult.reqId == reqId) {
                ZMLog.d("onGetRootNodeInfo", "onGetRootNodeInfo success")
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                cont.resume(result)
            }
        }
    }

    class ShareInfoListener(
        val reqId: String?,
        val inst: BaseMessengerInst,
        val cont: CancellableContinuation<PTAppProtos.FileStorageGetShareInfoResult?>
    ) : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onGetShareInfo(result: PTAppProtos.FileStorageGetShareInfoResult?) {
            // Only a non-null result carrying this request's id resumes the coroutine; the
            // listener is removed first for the same reason as in DeleteFileListener.
            if (result != null && result.baseResult.reqId == reqId) {
                inst.getEmbeddedFileIntegrationUICallback().removeListener(this)
                cont.resume(result)
            }
        }
    }

}
