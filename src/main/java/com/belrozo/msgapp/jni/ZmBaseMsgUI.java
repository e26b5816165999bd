/*
 * Bridges chat-protocol events to registered SessionListener objects. initialize runs the base
 * setup once and then nativeInit, and returns early on repeat calls. sinkChatProtEvent takes raw
 * numbers and strings, converts the event type, error number and request id into enums, and
 * bundles the session fields into one DeepLinkSession. It then calls every listener with the event
 * type, the DeepLinkSession and the error code, and any throwable raised along the way goes to the
 * default uncaught-exception handler.
 */
package com.belrozo.msgapp.jni;

import com.belrozo.msgapp.ZmMessageInstTypeInfo;
import com.belrozo.msgapp.model.ChatProtEventType;
import com.belrozo.msgapp.model.UrlLaunchErrorCode;
import com.belrozo.videobox.deeplink.RequestType;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.DeepLinkSession;
import us.zoom.proguard.BaseNativeUI;
import us.zoom.proguard.SessionListener;

public abstract class ZmBaseMsgUI extends BaseNativeUI {

    /**
     * Entries are cast to SessionListener during dispatch, so only SessionListener instances
     * belong here.
     */
    private final ListenerList mSinkChatProtListnerList = new ListenerList();

    private final ZmMessageInstTypeInfo mZmMessageInstTypeInfo;

    public ZmBaseMsgUI(ZmMessageInstTypeInfo zmMessageInstTypeInfo) {
        this.mZmMessageInstTypeInfo = zmMessageInstTypeInfo;
    }

    private native void nativeInit();

    public void addSinkChatProtListener(SessionListener listener) {
        mSinkChatProtListnerList.add(listener);
    }

    @Override
    public void initialize() {
        if (isInitialized()) {
            return;
        }

        super.initialize();

        // nativeInit runs only after super.initialize has completed, and the early return above
        // keeps it from running twice.
        nativeInit();
    }

    public void removeSinkChatProtListener(SessionListener listener){
        mSinkChatProtListnerList.remove(listener);
    }

    public void sinkChatProtEvent(
            long eventType, String threadId, String sessionBrief,
            String groupID,
            long realChatType, String portalName, String cmd,
            long timeStamp,
            long requestID, long errorNumber, String errorInfo
    ) {
        try {
            sinkChatProtEventImpl(eventType, threadId, sessionBrief,
                    groupID,realChatType, portalName, cmd,
                    timeStamp,requestID, errorNumber, errorInfo);
        } catch (Throwable e) {
            // Errors from the enum conversion or from any listener do not reach the caller; the
            // handler is looked up at the moment of the failure.
            Thread.getDefaultUncaughtExceptionHandler().uncaughtException(
                    Thread.currentThread(), e);
        }
    }

    private void sinkChatProtEventImpl(
            long eventType, String threadId, String sessionBrief,
            String groupID,
            long realChatType, String portalName, String cmd,
            long timeStamp,
            long requestID, long errorNumber, String errorInfo
    ) {

        final IListener[] listeners = mSinkChatProtListnerList.getAll();
        // When there are no listeners, nothing is converted and no DeepLinkSession is built.
        if (listeners == null) {
            return;
        }
        ChatProtEventType type = ChatProtEventType.fromNumber(eventType);
        UrlLaunchErrorCode code = UrlLaunchErrorCode.fromNumber(errorNumber);
        // Every listener in this dispatch receives this one DeepLinkSession object.
        DeepLinkSession deepLinkSession = new DeepLinkSession(threadId, sessionBrief, groupID, realChatType,
                portalName, cmd, timeStamp, RequestType.fromNumber(requestID), errorInfo);
        for (IListener obj : listeners) {
            ((SessionListener) obj).onSinkChatProtEvent(type, deepLinkSession, code);
        }
    }
}
