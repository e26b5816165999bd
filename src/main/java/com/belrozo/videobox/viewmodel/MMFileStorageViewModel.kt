/*
 * Finds the root folder of a chat session's external file storage, and reports errors and links as
 * LiveData. A caller sets sessionId, then runs checkSharePointChannelAndUpdateNode from a
 * coroutine. Sessions the checker does not flag get a placeholder root at once; flagged sessions
 * try the repository cache and then the network. Network responses pass through
 * processSharepointResponse, which turns the return code and optional link into nodeId and
 * errorType. An auth-result listener, added in init and removed in onCleared, clears nodeId after
 * a successful authorization.
 */
package com.belrozo.videobox.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.belrozo.videobox.model.ZmFolder
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback
import com.belrozo.videobox.ptapp.PTAppProtos
import com.belrozo.videobox.repository.EmbeddedFileIntegrationRepository
import kotlinx.coroutines.flow.MutableStateFlow
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.SharePointChannelChecker

open class MMFileStorageViewModel(private val inst: BaseMessengerInst) : ViewModel() {
    /**
     * Starts empty, and an empty id counts as not a SharePoint channel, so setSessionId must run
     * before the check.
     */
    val sessionId = MutableStateFlow("")
    val rootFolder = MutableLiveData<ZmFolder?>()
    /**
     * Holds a resolved link taken from a response, or null when there is no link or after a
     * successful authorization.
     */
    val nodeId = MutableLiveData<String?>()
    val loading = MutableLiveData<Boolean>()
    val errorType = MutableLiveData<CommonErrorType>().apply { value = CommonErrorType.NO_ERROR }
    /**
     * Overwritten in init with the storage type the repository reports for inst.
     */
    val authState = MutableLiveData<Int>().apply { value = 0 }
    private val repository = EmbeddedFileIntegrationRepository()
    private val sharePointChecker = SharePointChannelChecker()

    private val authResultListener = object : EmbeddedFileIntegrationUICallback.SimpleEmbeddedFileIntegrationUICallbackListener() {
        override fun onAuthResult(result: PTAppProtos.FileStorageAuthResult?) {
            // A null result or a false flag leaves nodeId as it is.
            if (result?.result == true) {
                nodeId.postValue(null)
            }
        }
    }

    init {
        inst.embeddedFileIntegrationUI.addListener(authResultListener)
        authState.value = repository.getCurrentFileStorageType(inst)
    }

    fun getRepository() = repository

    fun getMutableErrorType(): MutableLiveData<CommonErrorType> {
        return errorType
    }

    fun getMutableRootFolder(): MutableLiveData<ZmFolder?> {
        return rootFolder
    }

    fun getMutableNodeId(): MutableLiveData<String?> {
        return nodeId
    }

    override fun onCleared() {
        inst.embeddedFileIntegrationUI.removeListener(authResultListener)
        super.onCleared()
    }

    /**
     * Null or blank ids return false without consulting the checker.
     */
    fun isSharePointChannel(sessionId: String?): Boolean {
        return when (sessionId.isNullOrBlank()) {
            true -> false
            false -> sharePointChecker.isSharePointChannel(sessionId, inst)
        }
    }

    open fun setSessionId(sessionId: String) {
        this.sessionId.value = sessionId
    }

    suspend fun checkSharePointChannelAndUpdateNode() {
        val isSharePointChannel = isSharePointChannel(sessionId.value)
        if (isSharePointChannel) {
            ZMLog.d(TAG, "checkIsSharePointChannelThenUpdateNode return true, is 3rdFileStorage")
            getRootNodeInfoHelper()
        } else {
            ZMLog.d(TAG, "checkIsSharePointChannelThenUpdateNode return false, not sharepoint, can skip root info and start search")
            // ZmFolder("", null, true) is the placeholder root posted whenever no real root node
            // id is available, here and again when the network lookup fails.
            rootFolder.postValue(ZmFolder("", null, true))
        }
    }

    /**
     * loading is posted true before the lookup and false after either branch. A cached root is
     * used as-is, with no network call.
     */
    private suspend fun getRootNodeInfoHelper() {
        loading.postValue(true)
        val rootNodeInfoFromCache = repository.getRootNodeInfoFromCache(sessionId.value, inst)
        if (rootNodeInfoFromCache != null) {
            ZMLog.d(TAG, "MMFileStorageViewModel we have successful cache data ${rootNodeInfoFromCache.rootNodeId}")
            rootFolder.postValue(ZmFolder(rootNodeInfoFromCache.rootNodeId))
        } else {
            ZMLog.d(TAG, "getRootNodeInfoFromCache no result, trying network")
            try {
                // A null response throws from !! and is handled by the catch below like any other
                // exception, by posting the placeholder root.
                val result = repository.getRootNodeInfoFromNetwork(sessionId.value, inst)!!
                // The response's oauthLink is passed in as the relativeUrl argument.
                processSharepointResponse(result.baseResult.reqId,
                        result.baseResult.retCode.toInt(),
                        result.baseResult.errorMessage,
                        result.baseResult.oauthLink,
                        result.rootNodeInfo.rootNodeId)

                ZMLog.d(TAG, "getRootNodeInfoFromNetwork resp.baseResult.retCode is ${result.baseResult.retCode}")

                if (result.baseResult.retCode == 0L) {
                    rootFolder.postValue(ZmFolder(result.rootNodeInfo.rootNodeId))
                } else {
                    rootFolder.postValue(ZmFolder("", null, true))
                }
            } catch (e: Exception) {
                ZMLog.e(TAG, "MMFileStorageViewModel $e")
                rootFolder.postValue(ZmFolder("", null, true))
            }
        }
        loading.postValue(false)
    }


    /**
     * A zero code with no link succeeds when rootNodeId is non-blank or skipRootNodeId is set;
     * this clears nodeId and posts NO_ERROR. With neither, it posts UNKNOWN_ERROR. Any other
     * combination stores the resolved link, or null, in nodeId and maps the code. For example,
     * retCode 40300 with a link gives the link and FILE_INTEGRATION_ERROR_NEED_OAUTH, while
     * retCode 0 with a link gives the link and NO_ERROR.
     */
    fun processSharepointResponse(reqId: String, retCode: Int, errMsg: String? = null, relativeUrl: String? = null, rootNodeId: String? = null, skipRootNodeId: Boolean = false) {
        ZMLog.d(TAG, "$reqId processSharepointResponse $retCode errMsg: $errMsg")
        if (retCode == 0 && relativeUrl.isNullOrBlank()) {
            if (skipRootNodeId || !rootNodeId.isNullOrBlank()) {
                nodeId.postValue(null)
                errorType.postValue(CommonErrorType.NO_ERROR)
            } else {
                ZMLog.d(TAG, "$reqId nodeId null/empty")
                errorType.postValue(CommonErrorType.UNKNOWN_ERROR)
            }
        } else {
            if (relativeUrl.isNullOrBlank()) {
                nodeId.postValue(null)
            } else {
                nodeId.postValue(resolveRelativeUrl(relativeUrl))
            }
            errorType.postValue(CommonErrorType.fromErrorCode(retCode))
        }
    }

    /**
     * A blank input and a null from the repository both become "".
     */
    fun resolveRelativeUrl(relativeUrl: String): String {
        if (relativeUrl.isBlank()) {
            return ""
        }

        return repository.resolveLink(relativeUrl, inst) ?: ""
    }

    companion object {
        private const val TAG = "MMFileStorageViewModel"

        /**
         * Several codes are written as a base number times ten plus a suffix; for example, 404 *
         * 10 + 4 gives 4044.
         */
        enum class CommonErrorType(val errorCode: Int) {
            NO_NETWORK(-50),
            DELETE_ERROR(-25),
            NO_ERROR(0),
            UNKNOWN_ERROR(-1),

            NO_PERMISSION(401 * 10 + 1), //4011  no permission
            APP_DISABLED_BY_ADMIN(403 * 10 + 8), //4038  disable by admin
            APP_DISABLED_BY_ZOOM(403 * 10 + 9), //4039
            APP_NOT_FOUND(404 * 10 + 1),//4041
            RESOURCE_NOT_EXIST(404 * 10 + 4),//4044

            RESOURCE_CONFLICTS(409 * 10 + 1),//4091

            SYSTEM_BUSY(1001 * 10 + 1),//10011

            FILE_INTEGRATION_ERROR_NEED_OAUTH(4030 * 10 ),

            FILE_INTEGRATION_ERROR_FILE_NOT_FOUND(3000 * 10+ 3),
            FILE_INTEGRATION_ERROR_NAME_EXISTED(3000 * 10+ 4),
            FILE_INTEGRATION_ERROR_RESOURCE_NOT_READY(3000 * 10+ 5),
            FILE_INTEGRATION_ERROR_FILE_IS_OPENING(3000 * 10 + 6);

            companion object {
                /**
                 * Searches all constants in declaration order; a code with no match, such as 4012,
                 * maps to UNKNOWN_ERROR.
                 */
                fun fromErrorCode(code: Int): CommonErrorType =
                    values().find { it.errorCode == code } ?: UNKNOWN_ERROR
            }
        }
    }
}
