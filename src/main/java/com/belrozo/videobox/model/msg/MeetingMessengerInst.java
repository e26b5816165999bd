/*
 * Supplies the meeting-side messenger instance: one eagerly created object built around a single
 * ZmMessageInstTypeInfo, which it hands to the callback UI, the meeting message UI and the storage
 * passed to the base class. Callers reach it through getInstance. They must call initialize, meant
 * for the main thread, so the three native libraries load before base initialization runs. After
 * that, each subsystem comes from an overridden getter that returns a shared instance from another
 * class's static getInstance rather than building a new object.
 */
package com.belrozo.videobox.model.msg;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.videobox.ptapp.EmbeddedFileIntegrationUICallback;
import com.belrozo.videobox.ptapp.IMCallbackUI;
import com.belrozo.videobox.ptapp.MeetingEmbeddedFileIntegrationUICallback;
import com.belrozo.videobox.ptapp.MentionGroupMgrUI;
import com.belrozo.videobox.ptapp.ThreadDataUI;
import com.belrozo.videobox.ptapp.TranslationMgrUI;
import com.belrozo.videobox.ptapp.ZoomMessageTemplateUI;
import com.belrozo.videobox.ptapp.ZoomPublicRoomSearchUI;
import com.belrozo.videobox.ptapp.mm.ZMBuddySyncInstance;

import us.zoom.proguard.ThreadUtils;
import us.zoom.proguard.MessageSearchUI;
import us.zoom.proguard.IMCallbackMgr;
import us.zoom.proguard.MessageMgrUI;
import us.zoom.proguard.MentionGroupMgr;
import us.zoom.proguard.ThreadSearchMgr;
import us.zoom.proguard.MessengerUIListenerMgr;
import us.zoom.proguard.BuddySyncMgr;
import us.zoom.proguard.MessageSearchMgr;
import us.zoom.proguard.PublicRoomSearchMgr;
import us.zoom.proguard.MessageTemplateMgr;
import us.zoom.proguard.ThreadDataMgr;
import us.zoom.proguard.TranslationMgr;
import us.zoom.proguard.DebugLogger;
import us.zoom.proguard.MessageTemplateUI;
import us.zoom.proguard.ChatSessionMgr;
import us.zoom.proguard.MessageFileMgr;
import us.zoom.proguard.MessengerUIListenerFactory;
import us.zoom.proguard.MessageMgrUIFactory;
import us.zoom.proguard.MessageInstStorage;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.MessageCallbackUI;
import us.zoom.proguard.SessionMgrUI;
import us.zoom.proguard.MessageTemplateHelper;
import us.zoom.proguard.MessageCallbackSink;
import us.zoom.proguard.ChatCallbackMgr;
import us.zoom.proguard.ThreadSessionMgr;
import us.zoom.proguard.FileTransferMgr;

public class MeetingMessengerInst extends BaseMessengerInst {

    private static final String TAG = "ZmMeetingMessengerInst";
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares this
     * one object; the two numbers given to the type info are not interpreted in this class.
     */
    private static MeetingMessengerInst INSTANCE = new MeetingMessengerInst(
            new ZmMessageInstTypeInfo(2, 1));

    /**
     * Private, so INSTANCE is the only object of this class; the same type-info object goes to the
     * callback UI, the message UI and the storage, tying all three to one messenger identity.
     */
    private MeetingMessengerInst(ZmMessageInstTypeInfo messageInstTypeInfo) {
        super(messageInstTypeInfo, new MessageCallbackUI(messageInstTypeInfo),
                new ZmMeetingMsgUI(messageInstTypeInfo),
                new MessageInstStorage(messageInstTypeInfo));
    }

    /**
     * Declared with the base type, so callers depend only on the BaseMessengerInst contract.
     */
    public static BaseMessengerInst getInstance() {
        return INSTANCE;
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Repeat calls return at once, so the libraries load and base setup runs once, provided
        // the base class marks the instance initialized.
        if (isInitialized()) {
            return;
        }
        // Off the main thread this only logs an error; initialization still goes ahead.
        if (!ThreadUtils.isMainThread()) {
            DebugLogger.error("it is not called in main thread");
        }
        // The libraries load in this order before super.initialize, so native methods reached
        // during base setup are already bound; a missing library makes System.loadLibrary throw
        // UnsatisfiedLinkError and stops initialization before the base runs.
        System.loadLibrary("zMsgAppCommon");
        System.loadLibrary("zMsgApp");
        System.loadLibrary("zMsgUI");
        super.initialize();
    }

    @Override
    public boolean trackingChatInteract(byte[] bArr) {
        return false;
    }

    @Override
    public void checkIfShouldCall(String fuc) {

    }

    /**
     * This getter and the ones below each delegate to another class's static getInstance; no
     * objects are created in this class.
     */
    @Override
    public ZMBuddySyncInstance getBuddySyncInstance() {
        return BuddySyncMgr.getInstance();
    }

    @Override
    public MessageCallbackSink getMessageCallbackSink() {
        return MessageMgrUIFactory.getInstance();
    }

    @Override
    public SessionMgrUI getSessionMgrUI() {
        return MessageMgrUI.getInstance();
    }

    @Override
    public EmbeddedFileIntegrationUICallback getEmbeddedFileIntegrationUICallback() {
        // Reached through the Companion holder instead of a static getInstance on the class
        // itself.
        return MeetingEmbeddedFileIntegrationUICallback.Companion.getInstance();
    }

    @Override
    public MessageSearchUI getMessageSearchUI() {
        return MessageSearchMgr.getInstance();
    }

    @Override
    public IMCallbackUI getIMCallbackUI() {
        return IMCallbackMgr.getInstance();
    }

    @Override
    public ChatCallbackMgr getChatCallbackMgr() {
        return ChatSessionMgr.getInstance();
    }

    @Override
    public MentionGroupMgrUI getMentionGroupMgrUI() {
        return MentionGroupMgr.getInstance();
    }

    @Override
    public FileTransferMgr getFileTransferMgr() {
        return MessageFileMgr.getInstance();
    }

    @Override
    public MessageTemplateMgr getMessageTemplateMgr() {
        return MessageTemplateHelper.getInstance();
    }

    @Override
    public ThreadSessionMgr getThreadSessionMgr() {
        return ThreadSearchMgr.getInstance();
    }

    @Override
    public ThreadDataUI getThreadDataUI() {
        return ThreadDataMgr.getInstance();
    }

    @Override
    public TranslationMgrUI getTranslationMgrUI() {
        return TranslationMgr.getInstance();
    }

    @Override
    public ZoomMessageTemplateUI getZoomMessageTemplateUI() {
        return MessageTemplateUI.getInstance();
    }

    @Override
    public ZoomPublicRoomSearchUI getZoomPublicRoomSearchUI() {
        return PublicRoomSearchMgr.getInstance();
    }

    @Override
    public MessengerUIListenerMgr getMessengerUIListenerMgr() {
        return MessengerUIListenerFactory.getInstance();
    }
}
