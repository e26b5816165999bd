/*
 * Owns a native handle that is created in the constructor and released in finalize, and delivers
 * draft-message results to registered DraftMessageMgrUIListener objects. getInstance returns null
 * whenever the handle is 0, so callers must check for null. Each of the three callbacks ignores an
 * empty or null session id, parses its protobuf payload when bytes are present, and sends any
 * Throwable, parse errors included, to the thread's default uncaught-exception handler.
 */
package com.belrozo.videobox.ptapp;

import us.zoom.core.data.ListenerList;
import us.zoom.core.interfaces.IListener;
import us.zoom.proguard.StringUtils;

public class DraftMessageMgrUI {
    private static DraftMessageMgrUI instance;

    /**
     * Zero means no native object; it is set only in the constructor and cleared in finalize.
     */
    private long nativeHandle = 0;

    private ListenerList listenerList = new ListenerList();

    /**
     * The instance is built once. If createHandle returned 0, that object is kept but every later
     * call returns null, because the handle is never requested again. If createHandle throws, the
     * exception leaves this method and instance stays null.
     */
    public static synchronized DraftMessageMgrUI getInstance() {
        if (instance == null) {
            instance = new DraftMessageMgrUI();
        }
        if (instance.nativeHandle == 0) {
            return null;
        }
        return instance;
    }

    private DraftMessageMgrUI() {
        nativeHandle = createHandle();
    }

    private native long createHandle();

    /**
     * Releases the native handle at most once: zeroing it after releaseHandle makes any later pass
     * skip the release.
     */
    public void finalize() throws Throwable {
        super.finalize();
        if (nativeHandle != 0) {
            releaseHandle(nativeHandle);
            nativeHandle = 0;
        }
    }

    private native void releaseHandle(long handle);

    public long getNativeHandle() {
        return nativeHandle;
    }

    public void onStoreMessageDraft(String sessionId, boolean result) {
        // Results for an empty or null session id reach no listener.
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return;
        }

        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            for (IListener listener : listeners) {
                // Entries of any other IListener type are skipped rather than cast.
                if (!(listener instanceof DraftMessageMgrUIListener)) {
                    continue;
                }
                ((DraftMessageMgrUIListener) listener).onStoreMessageDraft(sessionId, result);
            }
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    public void onGetMessageDraft(String sessionId, boolean result, byte[] serializedZmDraftItemInfo) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return;
        }
        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            // Stays null when no bytes arrive. A parse failure jumps to the catch, so no listener
            // is told.
            ZMsgProtos.DraftItemInfo draftItem = null;
            if (serializedZmDraftItemInfo != null) {
                draftItem = ZMsgProtos.DraftItemInfo.parseFrom(serializedZmDraftItemInfo);
            }

            for (IListener listener : listeners) {
                if (!(listener instanceof DraftMessageMgrUIListener)) {
                    continue;
                }
                ((DraftMessageMgrUIListener) listener).onGetMessageDraft(sessionId, result ? draftItem : null);
            }

        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    public void onGetSessionMessageDrafts(String sessionId, String sessionWithoutThread, byte[] serializedZmDraftItemInfoList) {
        if (StringUtils.isEmptyOrNull(sessionId)) {
            return;
        }

        try {
            IListener[] listeners = listenerList.getAll();
            if (listeners == null) {
                return;
            }

            // Unlike onGetMessageDraft, there is no result flag here; the parsed list, or null
            // when no bytes arrived, is passed as is.
            ZMsgProtos.DraftItemInfoList draftItemList = null;
            if (serializedZmDraftItemInfoList != null) {
                draftItemList = ZMsgProtos.DraftItemInfoList.parseFrom(serializedZmDraftItemInfoList);
            }
            for (IListener listener : listeners) {
                if (!(listener instanceof DraftMessageMgrUIListener)) {
                    continue;
                }
                ((DraftMessageMgrUIListener) listener).onGetSessionMessageDrafts(sessionId, sessionWithoutThread, draftItemList);
            }
        } catch (Throwable ex) {
            Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
            Thread thread = Thread.currentThread();
            handler.uncaughtException(thread, ex);
        }
    }

    /**
     * Adapter with empty bodies; only its subclasses pass the instanceof filter in the callbacks.
     */
    public abstract static class DraftMessageMgrUIListener implements IListener {

        public void onStoreMessageDraft(String sessionId, boolean result) {

        }

        public void onGetMessageDraft(String sessionId, ZMsgProtos.DraftItemInfo draftItem) {

        }

        public void onGetSessionMessageDrafts(String sessionId, String sessionWithoutThread, ZMsgProtos.DraftItemInfoList draftItemList) {

        }

    }


    /**
     * A null listener is ignored.
     */
    public void addListener(DraftMessageMgrUIListener listener) {
        if (listener == null) {
            return;
        }
        listenerList.add(listener);
    }

    public void removeListener(DraftMessageMgrUIListener listener) {
        if (listener == null) {
            return;
        }
        listenerList.remove(listener);
    }
}
