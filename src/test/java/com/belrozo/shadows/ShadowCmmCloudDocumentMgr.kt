/*
 * Replaces the native methods of CmmCloudDocumentMgr under Robolectric with Kotlin calls on the
 * object returned by CmmCloudDocumentCore.getInstance(). Each @Implementation method has the same
 * name and parameter types as the method it shadows, and Robolectric matches them on that basis.
 * Each one passes its arguments and its result through unchanged, so whiteboard views, the active
 * document and the share flags all live in that core object. The shadow itself keeps no state.
 */
package com.belrozo.shadows

import com.belrozo.videobox.confapp.CmmCloudDocumentCore
import com.belrozo.videobox.confapp.CmmCloudDocumentMgr
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/** The native side of CmmCloudDocumentMgr on the JVM: each native call goes to the cloud document core's stand-in. */
@Implements(CmmCloudDocumentMgr::class)
class ShadowCmmCloudDocumentMgr {
    /**
     * This is a getter, not a stored value, so getInstance runs on every use and a core object
     * replaced between tests is picked up without a new shadow.
     */
    private val core get() = CmmCloudDocumentCore.getInstance()

    /**
     * The Long returned here comes straight from the core, and the methods below take a Long
     * handle the same way.
     */
    @Implementation protected fun createWhiteboardViewImpl(buffer: ByteArray): Long = core.createWhiteboardView(buffer)
    @Implementation protected fun destroyWhiteboardViewImpl(handle: Long): Boolean = core.destroyWhiteboardView(handle)
    @Implementation protected fun findCloudDocumentImpl(docId: String): ByteArray? = core.findCloudDocument(docId)
    @Implementation protected fun findWhiteboardTemplateImpl(docId: String): ByteArray? = core.findWhiteboardTemplate(docId)
    /**
     * These parameterless getters each read one core property at the moment of the call.
     */
    @Implementation protected fun getActiveDocIDImpl(): String = core.activeDocID
    @Implementation protected fun getActivePresenterImpl(): Long = core.activePresenter
    @Implementation protected fun getActiveSourceImpl(): ByteArray? = core.activeSource
    @Implementation protected fun getLastErrorImpl(): Int = core.lastError
    @Implementation protected fun getWhiteboardViewPortImpl(handle: Long): ByteArray? = core.getWhiteboardViewPort(handle)
    @Implementation protected fun isAllCanGrabShareImpl(): Boolean = core.isAllCanGrabShare
    @Implementation protected fun isDisableInMeetingWhiteboardImpl(): Boolean = core.isDisableInMeetingWhiteboard
    @Implementation protected fun isLockShareImpl(): Boolean = core.isLockShare
    @Implementation protected fun isPresentingWhiteboardImpl(): Boolean = core.isPresentingWhiteboard
    @Implementation protected fun newCloudWhiteboardImpl(name: String, option: ByteArray): Boolean = core.newCloudWhiteboard(name, option)
    @Implementation protected fun registerSinkImpl() = core.registerSink()
    @Implementation protected fun resetCloudWhiteboardContentImpl(handle: Long): Boolean = core.resetCloudWhiteboardContent(handle)
    /**
     * This is the one call whose core method has a different, shorter name; the isTemplate flag
     * and the raw parameter bytes are passed on as given.
     */
    @Implementation protected fun searchCloudWhiteboardOrTemplateImpl(isTemplate: Boolean, params: ByteArray): Boolean = core.search(isTemplate, params)
    @Implementation protected fun setAndroidJniImpl(buffer: ByteArray): Boolean = core.setAndroidJni(buffer)
    @Implementation protected fun setDisplayWndImpl(buffer: ByteArray): Boolean = core.setDisplayWnd(buffer)
    @Implementation protected fun setWhiteboardViewPortImpl(handle: Long, info: ByteArray): Int = core.setWhiteboardViewPort(handle, info)
    @Implementation protected fun startShareCloudWhiteboardImpl(docId: String, option: ByteArray): Boolean = core.startShareCloudWhiteboard(docId, option)
    @Implementation protected fun stopAllCloudWhiteboardImpl(): Boolean = core.stopAllCloudWhiteboard()
    @Implementation protected fun stopShareCloudWhiteboardImpl(docId: String): Boolean = core.stopShareCloudWhiteboard(docId)
    @Implementation protected fun subCloudWhiteboardContentImpl(handle: Long, docId: String): Boolean = core.subCloudWhiteboardContent(handle, docId)
    @Implementation protected fun unSubCloudWhiteboardContentImpl(handle: Long, docId: String): Boolean = core.unSubCloudWhiteboardContent(handle, docId)
}
