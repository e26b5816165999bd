/*
 * Stand-in for the meeting host's base messenger instance (renamed us.zoom.proguard.BaseMessengerInst):
 * chat rights and settings the pieces ask about, answered from the messenger core's stand-in.
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.ThreadDataUI
import com.belrozo.videobox.ptapp.mm.ZoomFileContentMgr
import com.belrozo.videobox.ptapp.mm.ZoomPrivateStickerMgr
import java.io.File

/**
 * Answers chat rights with fixed defaults that subclasses can override: chatting allowed, no
 * admin, room or announcement, file transfer on, and null for most manager getters. Blocking asks
 * zoomMessenger and gives false when it is null, and any url containing "/launch/chat" counts as a
 * deep link. The content, sticker and template managers are built with the instance, and the
 * file-integration and search managers on first read. The four-argument constructor only stores
 * its arguments, and initialize only sets a flag.
 */
open class BaseMessengerInst() : MessengerInst() {
    val zoomFileContentMgr: ZoomFileContentMgr? = ZoomFileContentMgr()

    val zoomPrivateStickerMgr: ZoomPrivateStickerMgr? = ZoomPrivateStickerMgr()

    val zoomMessageTemplate: com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate? = com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate()

    private val draftController = DraftController(this)
    private val threadDataUI = ThreadDataUI()

    private val releasables = mutableListOf<IReleasable>()

    /** Parts released with this instance. */
    fun register(part: IReleasable) { releasables.add(part) }

    fun getDraftController(): DraftController = draftController

    open fun getThreadDataUI(): ThreadDataUI = threadDataUI

    open fun isBlockedUser(jid: String?): Boolean = zoomMessenger?.blockUserIsBlocked(jid) ?: false

    open fun isFileTransferDisabled(): Boolean = false

    open fun isCanChat(sessionId: String?): Boolean = true

    open fun isAnnouncement(sessionId: String?): Boolean = false

    open fun isAdmin(sessionId: String?): Boolean = false

    open fun isRoom(sessionId: String?): Boolean = false

    open fun isAdminOrSubAdmin(sessionId: String?): Boolean = false

    open fun getGiphyFile(giphyId: String?): File? = null

    open fun isDeepLink(url: String?): Boolean = url?.contains("/launch/chat") == true

    open fun needRebuildConnectionForFileDownloadOrUpload(sessionId: String?, messageId: String?, fileIndex: Long): Boolean = false

    // Channel links
    open val isRichTextEnable: Boolean get() = true

    // Compose shortcuts: file-transfer restriction (0 none) and video messages.
    open var fileTransferRestriction: Int = 0
    open var isEnableRecordVideoMessage: Boolean = true
    // Files browser: the third-party storage's callbacks and manager, the search, the files list's sort (2, 3 or 6).
    open fun getEmbeddedFileIntegrationUICallback(): com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback =
        com.belrozo.videobox.ptapp.IMEmbeddedFileIntegrationUICallback.getInstance()
    val embeddedFileIntegrationUI: com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback get() = getEmbeddedFileIntegrationUICallback()
    val embeddedFileIntegrationMgr: com.belrozo.videobox.ptapp.EmbeddedFileIntegrationMgr? by lazy { com.belrozo.videobox.ptapp.EmbeddedFileIntegrationMgr(this) }
    val searchMgr: com.belrozo.videobox.ptapp.mm.SearchMgr? by lazy { com.belrozo.videobox.ptapp.mm.SearchMgr { zoomFileContentMgr } }
    var allFilesSortType: Int = 0

    // In-meeting chat: a messenger instance made for one messenger type, with its callbacks, message UI and storage;
    // its name, set-up state and the host managers it hands out (the team chat's come from the shared ones).
    constructor(typeInfo: com.belrozo.msgapp.ZmMessageInstTypeInfo, callbackUI: MessageCallbackUI,
                msgUI: com.belrozo.msgapp.jni.ZmBaseMsgUI, storage: MessageInstStorage) : this() {
        this.typeInfo = typeInfo; this.messageCallbackUI = callbackUI; this.msgUI = msgUI; this.storage = storage
    }
    var typeInfo: com.belrozo.msgapp.ZmMessageInstTypeInfo? = null; private set
    var messageCallbackUI: MessageCallbackUI? = null; private set
    var msgUI: com.belrozo.msgapp.jni.ZmBaseMsgUI? = null; private set
    var storage: MessageInstStorage? = null; private set
    private var initialized = false
    open fun getTag(): String = "BaseMessengerInst"
    fun isInitialized(): Boolean = initialized
    open fun initialize() { initialized = true }
    open fun trackingChatInteract(bArr: ByteArray?): Boolean = true
    open fun checkIfShouldCall(fuc: String?) {}
    open fun getBuddySyncInstance(): com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance? = null
    open fun getMessageCallbackSink(): MessageCallbackSink? = null
    open fun getSessionMgrUI(): SessionMgrUI? = null
    open fun getMessageSearchUI(): MessageSearchUI? = null
    open fun getIMCallbackUI(): com.belrozo.videobox.ptapp.IMCallbackUI? = null
    open fun getChatCallbackMgr(): ChatCallbackMgr? = null
    open fun getMentionGroupMgrUI(): com.belrozo.videobox.ptapp.MentionGroupMgrUI? = null
    open fun getFileTransferMgr(): FileTransferMgr? = null
    open fun getMessageTemplateMgr(): MessageTemplateMgr? = null
    open fun getThreadSessionMgr(): ThreadSessionMgr? = null
    open fun getTranslationMgrUI(): com.belrozo.videobox.ptapp.TranslationMgrUI? = null
    open fun getZoomMessageTemplateUI(): com.belrozo.videobox.ptapp.ZoomMessageTemplateUI? = null
    open fun getZoomPublicRoomSearchUI(): com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI? = null
}
