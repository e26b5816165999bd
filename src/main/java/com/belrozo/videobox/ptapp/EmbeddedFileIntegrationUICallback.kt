/*
 * Turns raw byte arrays into typed file-storage protobuf results and passes each result to every
 * registered listener. Each instance gets a native handle from nativeInit once, during
 * construction. Each public onX method wraps a private onXImpl method and sends any Throwable to
 * the thread's default uncaught exception handler, so the error does not reach the caller. Each
 * Impl method returns silently on null or unparseable data; otherwise it calls the matching method
 * on every listener. Auth results also go to IMainService, together with the messenger instance
 * that the concrete subclass supplies through getMessengerInst.
 */
package com.belrozo.videobox.ptapp

import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageAuthResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageBaseResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageCreateDirectLinkResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageCreateDownloadLinkResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetRootNodeInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageGetShareInfoResult
import com.belrozo.videobox.ptapp.PTAppProtos.FileStorageSupportedTypeResult
import us.google.protobuf.InvalidProtocolBufferException
import us.zoom.core.data.ListenerList
import us.zoom.core.helper.ZMLog
import us.zoom.core.interfaces.IListener
import us.zoom.module.api.IMainService
import us.zoom.proguard.BaseMessengerInst
import us.zoom.proguard.ZmServiceLocator as ModuleServiceLocator

abstract class EmbeddedFileIntegrationUICallback {
    private val TAG = "EmbeddedFileIntegrationUICallback"

    /**
     * Zero means no native handle. It stays zero if nativeInit throws or returns 0, and
     * initialized() tests exactly this.
     */
    private var mNativeHandle: Long = 0
    private val mListenerList = ListenerList()

    val nativeHandle: Long
        get() = mNativeHandle

    /**
     * mNativeHandle is still 0 when this block runs, so every new instance attempts nativeInit
     * exactly once.
     */
    init {
        if (!this.initialized()) {
            this.init()
        }
    }

    /**
     * Any Throwable from the native call, such as UnsatisfiedLinkError when the library is not
     * loaded, is only logged, and construction still succeeds with a zero handle.
     */
    private fun init() {
        try {
            this.mNativeHandle = nativeInit()
        } catch (e: Throwable) {
            ZMLog.e(this.TAG, e, "init EmbeddedFileIntegrationUICallback failed")
        }
    }

    private fun initialized(): Boolean {
        return this.mNativeHandle != 0L
    }

    /**
     * A null payload, an unparseable payload or a null parse result all return early, so no
     * listener or service is notified and the "end" log line is skipped.
     */
    private fun onAuthResultImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "onAuthResultImpl begin")
        if (data == null) {
            return
        }
        val result =
            try {
                FileStorageAuthResult.parseFrom(data)
            } catch (e: InvalidProtocolBufferException) {
                return
            }
        if (result == null) {
            return
        }
        // The cast is sound because mListenerList is private and addListener only accepts
        // IEmbeddedFileIntegrationUICallbackListener.
        val listeners = this.mListenerList.all
        if (listeners != null) {
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onAuthResult(result)
            }
        }
        // Auth is the only result also forwarded to IMainService, and only if the service locator
        // finds one. The messenger instance lets the service tell the chat callback from the
        // meeting callback.
        val mainService = ModuleServiceLocator.getInstance().getService(IMainService::class.java)
        mainService?.onAuthResult(result, this.getMessengerInst())
        ZMLog.d(this.TAG, "onAuthResultImpl end")
    }

    /**
     * Same parse-then-dispatch pattern as onAuthResultImpl, but it notifies only the listeners,
     * through onFileStorageSupportedTypeResult.
     */
    private fun onGetFileStorageSupportedTypesImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback OnGetFileStorageSupportedTypesImpl begin")
        if (data == null) {
            return
        }
        val result =
            try {
                FileStorageSupportedTypeResult.parseFrom(data)
            } catch (e: InvalidProtocolBufferException) {
                return
            }
        if (result == null) {
            return
        }
        val listeners = this.mListenerList.all
        if (listeners != null) {
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onFileStorageSupportedTypeResult(result)
            }
        }

        ZMLog.d(this.TAG, "OnGetFileStorageSupportedTypesImpl end")
    }

    /**
     * Parses a root-node-info result and passes it only to the listeners' onGetRootNodeInfo. Bad
     * or null data is dropped without logging the failure.
     */
    private fun onGetRootNodeInfoImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback onGetRootNodeInfoImpl begin")
        if (data == null) {
            return
        }
        val result =
            try {
                FileStorageGetRootNodeInfoResult.parseFrom(data)
            } catch (e: InvalidProtocolBufferException) {
                return
            }
        if (result == null) {
            return
        }
        val listeners = this.mListenerList.all
        if (listeners != null) {
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onGetRootNodeInfo(result)
            }
        }

        ZMLog.d(this.TAG, "onGetRootNodeInfoImpl end")
    }

    /**
     * Parses a download-link result and passes it to each listener's onCreateDownloadLink. Null or
     * unparseable data ends the call early.
     */
    private fun onCreateDownloadLinkImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback onCreateDownloadLinkImpl begin")
        if (data == null) {
            return
        }
        val result =
            try {
                FileStorageCreateDownloadLinkResult.parseFrom(data)
            } catch (e: InvalidProtocolBufferException) {
                return
            }
        if (result == null) {
            return
        }
        val listeners = this.mListenerList.all
        if (listeners != null) {
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onCreateDownloadLink(result)
            }
        }

        ZMLog.d(this.TAG, "onCreateDownloadLinkImpl end")
    }

    /**
     * Parses a direct-link result and passes it to each listener's onCreateDirectLink. Nothing is
     * sent to IMainService.
     */
    private fun onCreateDirectLinkImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback onCreateDirectLinkImpl begin")
        if (data == null) {
            return
        }
        val result =
            try {
                FileStorageCreateDirectLinkResult.parseFrom(data)
            } catch (e: InvalidProtocolBufferException) {
                return
            }
        if (result == null) {
            return
        }
        val listeners = this.mListenerList.all
        if (listeners != null) {
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onCreateDirectLink(result)
            }
        }

        ZMLog.d(this.TAG, "onCreateDirectLinkImpl end")
    }

    /**
     * A delete has no dedicated result type, so the payload is parsed as the generic
     * FileStorageBaseResult and delivered through onFileStorageDeleteFileResult.
     */
    private fun onDeleteFileImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback OnDeleteFileImpl begin")
        if (data == null) {
            return
        }
        val result =
            try {
                FileStorageBaseResult.parseFrom(data)
            } catch (e: InvalidProtocolBufferException) {
                return
            }
        if (result == null) {
            return
        }
        val listeners = this.mListenerList.all
        if (listeners != null) {
            val count = listeners.size
            for (i in 0 until count) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onFileStorageDeleteFileResult(result)
            }
        }

        ZMLog.d(this.TAG, "OnDeleteFileImpl end")
    }

    /**
     * Parses a share-info result and passes it to each listener's onGetShareInfo, following the
     * same early-return rules as the other Impl methods.
     */
    private fun onGetShareInfoImpl(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback OnGetShareInfoImpl begin")
        if (data == null) {
            return
        }
        var result : FileStorageGetShareInfoResult?
        try {
            result = FileStorageGetShareInfoResult.parseFrom(data)
        } catch (e: InvalidProtocolBufferException) {
            return
        }

        if (result == null) {
            return
        }

        val listeners = this.mListenerList.all
        if (listeners != null) {
            for (i in 0 until listeners.size) {
                val listener = listeners[i] as IEmbeddedFileIntegrationUICallbackListener
                listener.onGetShareInfo(result)
            }
        }

        ZMLog.d(this.TAG, "OnGetShareInfoImpl end")
    }

    /**
     * If no default uncaught exception handler is installed, the safe call makes the exception
     * vanish. Unlike the other entry points, this one logs nothing on entry or on error.
     */
    fun onAuthResult(data: ByteArray?) {
        try {
            this.onAuthResultImpl(data)
        } catch (e: Throwable) {
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }

    }

    /**
     * Logs on entry and on failure, then hands the Throwable to the default handler instead of
     * rethrowing it.
     */
    fun onGetFileStorageSupportedTypes(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback OnGetFileStorageSupportedTypes")
        try {
            this.onGetFileStorageSupportedTypesImpl(data)
        } catch (e: Throwable) {
            ZMLog.d(this.TAG, "uicallback OnGetFileStorageSupportedTypes error")
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }

    }

    /**
     * Entry point for root-node info. Exceptions from parsing or from any listener stop the
     * remaining listeners and go to the default handler.
     */
    fun onGetRootNodeInfo(data: ByteArray?) {
        ZMLog.d(this.TAG, "OnGetRootNodeInfo")
        try {
            this.onGetRootNodeInfoImpl(data)
        } catch (e: Throwable) {
            ZMLog.d(this.TAG, "uicallback OnGetRootNodeInfo error")
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }

    }

    /**
     * Entry point for download-link results, using the same log-and-forward error handling.
     */
    fun onCreateDownloadLink(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback onCreateDownloadLink")
        try {
            this.onCreateDownloadLinkImpl(data)
        } catch (e: Throwable) {
            ZMLog.d(this.TAG, "uicallback onCreateDownloadLink error")
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }

    }
    /**
     * Entry point for direct-link results. Its log messages use the Impl method's name.
     */
    fun onCreateDirectLink(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback onCreateDirectLinkImpl")
        try {
            this.onCreateDirectLinkImpl(data)
        } catch (e: Throwable) {
            ZMLog.d(this.TAG, "uicallback onCreateDirectLinkImpl error")
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }

    }

    /**
     * Entry point for delete results, wrapping onDeleteFileImpl with the same error forwarding.
     */
    fun onDeleteFile(data: ByteArray?) {
        ZMLog.d(this.TAG, "uicallback OnDeleteFile")
        try {
            this.onDeleteFileImpl(data)
        } catch (e: Throwable) {
            ZMLog.d(this.TAG, "uicallback OnDeleteFile error")
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }

    }

    /**
     * The returned value becomes mNativeHandle. A 0 result leaves the instance treated as
     * uninitialized.
     */
    private external fun nativeInit(): Long
    private external fun nativeUninit(handle: Long)
    /**
     * Entry point for share-info results. A Throwable thrown by a listener stops dispatch to the
     * listeners after it.
     */
    fun onGetShareInfo(data: ByteArray?) {
        ZMLog.d(TAG, "uicallback OnGetShareInfo")
        try {
            onGetShareInfoImpl(data);
        } catch (e: Throwable) {
            ZMLog.d(TAG, "uicallback OnGetShareInfo error");
            val expHandler = Thread.getDefaultUncaughtExceptionHandler()
            expHandler?.uncaughtException(Thread.currentThread(), e)
        }
    }

    /**
     * A null listener is ignored. Matching uses identity (===), so two equal but distinct listener
     * objects can both be registered, while adding the same object twice leaves it registered
     * once.
     */
    fun addListener(listener: IEmbeddedFileIntegrationUICallbackListener?) {
        if (listener != null) {
            // Drop an earlier registration of the same listener before adding it again
            val listeners = this.mListenerList.all
            val count = listeners.size
            for (i in 0 until count) {
                if (listeners[i] === listener) {
                    this.removeListener(listeners[i] as IEmbeddedFileIntegrationUICallbackListener)
                }
            }
            this.mListenerList.add(listener)
        }
    }

    /**
     * Each concrete singleton returns the messenger it serves, and onAuthResultImpl passes it on
     * to IMainService.
     */
    abstract fun getMessengerInst(): BaseMessengerInst

    /**
     * Delegates straight to ListenerList.remove, including when the listener is null.
     */
    fun removeListener(listener: IEmbeddedFileIntegrationUICallbackListener?) {
        this.mListenerList.remove(listener)
    }


    /**
     * One method per result type. The dispatch code always passes non-null results, even though
     * the parameters are declared nullable.
     */
    interface IEmbeddedFileIntegrationUICallbackListener : IListener {
        fun onAuthResult(result: FileStorageAuthResult?)
        fun onFileStorageSupportedTypeResult(result: FileStorageSupportedTypeResult?)
        fun onGetRootNodeInfo(result: FileStorageGetRootNodeInfoResult?)
        fun onCreateDownloadLink(result: FileStorageCreateDownloadLinkResult?)
        fun onCreateDirectLink (result: FileStorageCreateDirectLinkResult?)
        fun onFileStorageDeleteFileResult(deleteFileResult: FileStorageBaseResult?)
        fun onGetShareInfo(result: FileStorageGetShareInfoResult?)
    }

    /**
     * No-op defaults, so a listener overrides only the results it cares about.
     */
    abstract class SimpleEmbeddedFileIntegrationUICallbackListener : IEmbeddedFileIntegrationUICallbackListener {
        override fun onAuthResult(result: FileStorageAuthResult?) {
        }

        override fun onFileStorageSupportedTypeResult(result: FileStorageSupportedTypeResult?) {
        }

        override fun onGetRootNodeInfo(result: FileStorageGetRootNodeInfoResult?) {
        }

        override fun onCreateDownloadLink(result: FileStorageCreateDownloadLinkResult?) {
        }

        override fun onFileStorageDeleteFileResult(deleteFileResult: FileStorageBaseResult?) {
        }

        override fun onCreateDirectLink(result: FileStorageCreateDirectLinkResult?) {
        }

        override fun onGetShareInfo(result: FileStorageGetShareInfoResult?) {
        }
    }
}
