/*
 * Bridges a native deep-link component to Java listeners. A lazily created singleton holds the
 * handle returned by nativeInit. Callback methods, several of them private and so reachable only
 * from this class, reflection or native code, fan their results out to two lists: decode results
 * go to one, and link, invite and join-request events go to the other. Each callback wraps its
 * Impl method in a try/catch that hands any Throwable to the thread's default uncaught-exception
 * handler instead of letting it unwind into the caller. addListener and addDecodeListener drop an
 * identical registration before adding, so each object sits in its list once.
 */
package com.belrozo.videobox.ptapp;

import java.io.IOException;

import us.zoom.core.data.ListenerList;
import us.zoom.core.helper.ZMLog;
import us.zoom.core.interfaces.IListener;

public class DeepLinkV2ManagerUI {
    private static final String TAG = "DeepLinkV2ManagerUI";

    /**
     * Holds IDeepLinkV2ManagerUIListener objects; every Impl method casts each entry to that
     * interface, so only that type may be stored here, which addListener's parameter type ensures.
     */
    private ListenerList mListenerList = new ListenerList();

    /**
     * Zero means the native side is not set up; only init writes it, and initialized and
     * getNativeHandle read it.
     */
    private long mNativeHandle;
    /**
     * Single shared instance, created and repaired only inside the synchronized getInstance.
     */
    private static DeepLinkV2ManagerUI instance = null;

    /**
     * Kept apart from mListenerList so decode results reach only
     * IDeepLinkV2ManagerUIDecodeListener objects and the casts in onDecodeCallbackImpl hold.
     */
    private ListenerList mDecodeListenerList = new ListenerList();

    /**
     * Catches Throwable, not just Exception, so an Error from the native call (such as a link
     * error) is logged rather than thrown; the handle then stays 0 and getInstance tries again.
     */
    private void init() {
        try {
            mNativeHandle = nativeInit();
        } catch (Throwable e) {
            ZMLog.e(TAG, e, "init ZoomPublicRoomSearchUI failed");
        }
    }

    private boolean initialized() {
        return mNativeHandle != 0;
    }

    private DeepLinkV2ManagerUI() {
        init();
    }

    /**
     * Synchronized so concurrent first calls cannot build two instances. While the handle is still
     * 0, each call re-runs init, so a caller can get back an instance whose getNativeHandle is 0
     * if init keeps failing.
     */
    public synchronized static DeepLinkV2ManagerUI getInstance() {
        if (instance == null) {
            instance = new DeepLinkV2ManagerUI();
        }

        if (!instance.initialized()) {
            instance.init();
        }
        return instance;
    }

    public long getNativeHandle() {
        return mNativeHandle;
    }

    private native long nativeInit();

    private native void nativeUninit(long nativeHandle);


    /**
     * Receives decoded link parts plus a timestamp and error code; registered only through
     * addDecodeListener.
     */
    public static interface IDeepLinkV2ManagerUIDecodeListener extends IListener {

        void onDecodeCallback(String userCode, String host, String path, String vaules, long timestamp, int error);
    }

    /**
     * Event callbacks for link creation, invite links and join requests, all dispatched from
     * mListenerList.
     */
    public static interface IDeepLinkV2ManagerUIListener extends IListener {

        void onMakeLinkCallback(String shortUrl, String userCode, String host, int error);

        void Update_JoinRequest(String status, String jid, String phone, long requestTime, long acceptTime,
                                boolean connected, boolean binded, int reason, String userName, String target, int msgId);

        void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int queryId);

        void onInviteLinkCreated(String inviteId, long timestamp, int result);

        void onResetInviteLink(String inviteId, long timestamp, int result);

        void onJoinRequestCallback(String type, int error);
    }

    /**
     * Adapter with empty bodies so a subclass overrides only the events it needs; it still
     * satisfies the cast in every dispatch loop.
     */
    public static abstract class DeepLinkV2ManagerUIListener implements IDeepLinkV2ManagerUIListener {

        @Override
        public void onMakeLinkCallback(String shortUrl, String userCode, String host, int error) {
        }

        @Override
        public void Update_JoinRequest(String status, String jid, String phone, long requestTime, long acceptTime,
                                       boolean connected, boolean binded, int reason, String userName, String target, int msgId) {

        }

        @Override
        public void Notify_JoinRequest(IMProtos.GroupCallBackInfo info, int queryId) {

        }

        @Override
        public void onInviteLinkCreated(String status, long timestamp, int error) {

        }

        @Override
        public void onResetInviteLink(String status, long timestamp, int error) {

        }

        @Override
        public void onJoinRequestCallback(String type, int error) {

        }
    }

    /**
     * Entry point for join-request results; the Impl does the dispatch, and this wrapper only
     * routes failures to the default handler.
     */
    private void onJoinRequestCallback(String result, int error) {
        try {
            onJoinRequestCallbackImpl(result, error);
        } catch (Throwable ex) {
            // A listener exception ends the loop early, so listeners after the failing one miss
            // this event; the Throwable is then passed to the default handler, not rethrown.
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    private void onJoinRequestCallbackImpl(String result, int error) {
        IListener[] listeners = mListenerList.getAll();
        // A null array from the list means there is nothing to notify.
        if (listeners == null) {
            return;
        }
        for (IListener listener : listeners) {
            ((IDeepLinkV2ManagerUIListener) listener).onJoinRequestCallback(result, error);
        }

    }

    private void onResetInviteLinkCallback(String status, long timeStamp, int error) {
        try {
            onResetInviteLinkCallbackImpl(status, timeStamp, error);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    private void onResetInviteLinkCallbackImpl(String status, long timeStamp, int error) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((IDeepLinkV2ManagerUIListener) listener).onResetInviteLink(status, timeStamp, error);
            }
        }
    }

    /**
     * Note the name mapping: this get-invite-link callback is delivered to listeners as
     * onInviteLinkCreated.
     */
    private void onGetInviteLinkCallback(String status, long timeStamp, int error) {
        try {
            onGetInviteLinkCallbackImpl(status, timeStamp, error);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    private void onGetInviteLinkCallbackImpl(String status, long timeStamp, int error) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((IDeepLinkV2ManagerUIListener) listener).onInviteLinkCreated(status, timeStamp, error);
            }
        }
    }

    /**
     * Duplicates are found by identity (==), not equals: adding the same object twice leaves one
     * entry, while two distinct but equal objects both stay registered.
     */
    public void addDecodeListener(IDeepLinkV2ManagerUIDecodeListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mDecodeListenerList.getAll();
        for (IListener l : listeners) {
            if (l == listener) {
                removeDecodeListener((IDeepLinkV2ManagerUIDecodeListener) l);
            }
        }
        mDecodeListenerList.add(listener);
    }

    /**
     * A null listener is ignored rather than passed to the list.
     */
    public void removeDecodeListener(IDeepLinkV2ManagerUIDecodeListener listener) {
        if (null == listener) {
            return;
        }
        mDecodeListenerList.remove(listener);
    }

    public void addListener(IDeepLinkV2ManagerUIListener listener) {
        if (listener == null) {
            return;
        }
        IListener[] listeners = mListenerList.getAll();
        for (int i = 0; i < listeners.length; i++) {
            if (listeners[i] == listener) {
                removeListener((IDeepLinkV2ManagerUIListener) listeners[i]);
            }
        }
        mListenerList.add(listener);
    }

    public void removeListener(IDeepLinkV2ManagerUIListener listener) {
        mListenerList.remove(listener);
    }

    /**
     * Public, unlike most of the other callback entry points, but it follows the same
     * wrap-and-report pattern.
     */
    public void onDecodeCallback(String userCode, String host, String path, String vaules, long timestamp, int error) {
        try {
            onDecodeCallbackImpl(userCode, host, path, vaules, timestamp, error);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    private void onDecodeCallbackImpl(String userCode, String host, String path, String vaules, long timestamp, int error) {
        IListener[] listeners = mDecodeListenerList.getAll();
        if (listeners == null) {
            return;
        }
        for (IListener listener : listeners) {
            ((IDeepLinkV2ManagerUIDecodeListener) listener).onDecodeCallback(userCode, host, path, vaules, timestamp, error);
        }

    }

    public void onMakeLinkCallback(String shortUrl, String userCode, String host, int error) {
        try {
            OnMakeLinkCallbackImpl(shortUrl, userCode, host, error);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    private void OnMakeLinkCallbackImpl(String shortUrl, String userCode, String host, int error) {
        // Debug log lines bracket the dispatch so its start and end can be matched in the log.
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl begin");
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((IDeepLinkV2ManagerUIListener) listener).onMakeLinkCallback(shortUrl, userCode, host, error);
            }
        }
        ZMLog.d(TAG, "OnMakeLinkCallbackImpl end ");
    }

    /**
     * Passes all eleven join-request values unchanged to each listener's Update_JoinRequest.
     */
    private void Update_JoinRequest(String status, String jid, String phone, long requestTime,
                                    long acceptTime, boolean connected, boolean binded, int reason,
                                    String userName, String target, int msgId) {
        try {
            Update_JoinRequestImpl(status, jid, phone, requestTime, acceptTime, connected, binded, reason, userName, target, msgId);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    private void Update_JoinRequestImpl(String status, String jid, String phone, long requestTime,
                                        long acceptTime, boolean connected, boolean binded, int reason,
                                        String userName, String target, int msgId) {
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((IDeepLinkV2ManagerUIListener) listener).Update_JoinRequest(status, jid, phone, requestTime, acceptTime, connected, binded, reason, userName, target, msgId);
            }
        }
    }

    /**
     * Receives the join-request notice as serialized bytes; the Impl parses them before any
     * listener sees them.
     */
    private void Notify_JoinRequest(byte[] content, int queryId) {
        try {
            Notify_JoinRequestImpl(content, queryId);
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    /**
     * Null content sends nothing. Listeners receive only a successfully parsed GroupCallBackInfo.
     */
    private void Notify_JoinRequestImpl(byte[] content, int queryId) {
        if (content == null) {
            return;
        }
        IMProtos.GroupCallBackInfo info = null;
        try {
            info = IMProtos.GroupCallBackInfo.parseFrom(content);
        } catch (IOException e) {
            ZMLog.e(TAG, e, "Notify_JoinRequestImpl, parse content failed!");
            return;
        }
        if (info == null) {
            return;
        }
        IListener[] listeners = mListenerList.getAll();
        if (listeners != null) {
            for (IListener listener : listeners) {
                ((IDeepLinkV2ManagerUIListener) listener).Notify_JoinRequest(info, queryId);
            }
        }
    }
}
