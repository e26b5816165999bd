/*
 * Stand-in for the meeting host's native cloud document core (the native side of CmmCloudDocumentMgr, whose
 * native methods reach it through a Robolectric shadow): the user's whiteboards and templates, the one shared now
 * and its presenter, the whiteboard views (render handles with their view ports and subscribed documents), and the
 * meeting's share settings. Opening goes through the document open state that AnnoViewModelProvider keeps, so an
 * open the test makes fail (failNextOpen) fails here too, with its error as the core's last error.
 */
package com.belrozo.videobox.confapp;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import us.zoom.proguard.AnnoViewModelProvider;

/**
 * Keeps one meeting's cloud whiteboard state in memory on a singleton that reset replaces:
 * documents and templates by id in insertion order, a view port and a set of subscribed document
 * ids per view handle, and the active document with its presenter. View handles count up from 1,
 * and 0 from createWhiteboardView means its params did not parse. Sharing is refused while
 * in-meeting whiteboards are disabled, then needs the option's role to parse and
 * AnnoViewModelProvider.openDocument to succeed, or the active document stays as it was;
 * newCloudWhiteboard uses up its wb-N id only on success. Stopping clears the active document and
 * the provider's document state.
 */
public final class CmmCloudDocumentCore {
    private static CmmCloudDocumentCore instance = new CmmCloudDocumentCore();

    public static CmmCloudDocumentCore getInstance() { return instance; }

    /** A new meeting: nothing shared, no views, the default settings. */
    public static void reset() { instance = new CmmCloudDocumentCore(); }

    /** The current user's id in the meeting, the presenter of what the user shares. */
    public static final long MY_USER_ID = 16778240L;

    private final Map<String, String> docs = new LinkedHashMap<>();
    private final Map<String, String> templates = new LinkedHashMap<>();
    private final Map<Long, ConfAppProtos.CloudDocViewPortInfo> views = new HashMap<>();
    private final Map<Long, Set<String>> subscriptions = new HashMap<>();
    private long nextHandle = 1;
    private int nextDoc = 1;
    private String activeDocId = "";
    private long activePresenter;
    private boolean disableInMeetingWhiteboard, lockShare, allCanGrabShare, sinkRegistered;
    private ConfAppProtos.SearchCloudWhiteboardParams lastSearch;

    public void setDisableInMeetingWhiteboard(boolean disable) { disableInMeetingWhiteboard = disable; }
    public void setLockShare(boolean lock) { lockShare = lock; }
    public void setAllCanGrabShare(boolean all) { allCanGrabShare = all; }
    public void addTemplate(String id, String name) { templates.put(id, name); }
    public Set<String> getSubscribedDocs(long handle) { Set<String> s = subscriptions.get(handle); return s == null ? new HashSet<>() : new HashSet<>(s); }
    public ConfAppProtos.SearchCloudWhiteboardParams getLastSearch() { return lastSearch; }
    public boolean isSinkRegistered() { return sinkRegistered; }

    public long createWhiteboardView(byte[] params) {
        try {
            ConfAppProtos.CreateWhiteboardViewParams p = ConfAppProtos.CreateWhiteboardViewParams.parseFrom(params);
            long handle = nextHandle++;
            views.put(handle, ConfAppProtos.CloudDocViewPortInfo.newBuilder().setWidth(p.getViewWidth()).setHeight(p.getViewHeight()).build());
            return handle;
        } catch (us.google.protobuf.InvalidProtocolBufferException e) {
            return 0;
        }
    }

    public boolean destroyWhiteboardView(long handle) {
        subscriptions.remove(handle);
        return views.remove(handle) != null;
    }

    public byte[] findCloudDocument(String docId) {
        String name = docs.get(docId);
        return name == null ? null : new ConfAppProtos.CloudDocumentItem(docId, name).toByteArray();
    }

    public byte[] findWhiteboardTemplate(String id) {
        String name = templates.get(id);
        return name == null ? null : new ConfAppProtos.CloudWhiteboardTemplateItem(id, name).toByteArray();
    }

    public String getActiveDocID() { return activeDocId; }
    public long getActivePresenter() { return activePresenter; }

    public byte[] getActiveSource() {
        return activeDocId.isEmpty() ? null : new ConfAppProtos.CloudDocumentSource(activeDocId, activePresenter).toByteArray();
    }

    public int getLastError() { return AnnoViewModelProvider.getLastError(); }

    public byte[] getWhiteboardViewPort(long handle) {
        ConfAppProtos.CloudDocViewPortInfo info = views.get(handle);
        return info == null ? null : info.toByteArray();
    }

    public int setWhiteboardViewPort(long handle, byte[] info) {
        if (!views.containsKey(handle)) return -1;
        try {
            views.put(handle, ConfAppProtos.CloudDocViewPortInfo.parseFrom(info));
            return 0;
        } catch (us.google.protobuf.InvalidProtocolBufferException e) {
            return -1;
        }
    }

    public boolean isAllCanGrabShare() { return allCanGrabShare; }
    public boolean isDisableInMeetingWhiteboard() { return disableInMeetingWhiteboard; }
    public boolean isLockShare() { return lockShare; }
    public boolean isPresentingWhiteboard() { return !activeDocId.isEmpty() && activePresenter == MY_USER_ID; }

    /** A new whiteboard of that name, shared at once. */
    public boolean newCloudWhiteboard(String name, byte[] option) {
        String docId = "wb-" + nextDoc;
        if (!share(docId, option)) return false;
        nextDoc++;
        docs.put(docId, name.isEmpty() ? "Untitled whiteboard" : name);
        return true;
    }

    public boolean startShareCloudWhiteboard(String docId, byte[] option) {
        if (!docs.containsKey(docId)) docs.put(docId, docId);
        return share(docId, option);
    }

    private boolean share(String docId, byte[] option) {
        if (disableInMeetingWhiteboard) return false;
        int role;
        try {
            role = ConfAppProtos.CloudDocShareOption.parseFrom(option).getRole();
        } catch (us.google.protobuf.InvalidProtocolBufferException e) {
            return false;
        }
        if (!AnnoViewModelProvider.openDocument(docId, role, true, 0)) return false;
        activeDocId = docId;
        activePresenter = MY_USER_ID;
        return true;
    }

    public boolean stopShareCloudWhiteboard(String docId) {
        if (docId.isEmpty() || !docId.equals(activeDocId)) return false;
        activeDocId = "";
        activePresenter = 0;
        AnnoViewModelProvider.clearDocState();
        return true;
    }

    public boolean stopAllCloudWhiteboard() { return activeDocId.isEmpty() || stopShareCloudWhiteboard(activeDocId); }

    public void registerSink() { sinkRegistered = true; }

    public boolean resetCloudWhiteboardContent(long handle) { return views.containsKey(handle) && !activeDocId.isEmpty(); }

    public boolean search(boolean templates, byte[] params) {
        try {
            lastSearch = ConfAppProtos.SearchCloudWhiteboardParams.parseFrom(params);
            return true;
        } catch (us.google.protobuf.InvalidProtocolBufferException e) {
            return false;
        }
    }

    public boolean setAndroidJni(byte[] params) { return params != null; }

    public boolean setDisplayWnd(byte[] params) {
        try {
            ConfAppProtos.DisplayWndParams p = ConfAppProtos.DisplayWndParams.parseFrom(params);
            ConfAppProtos.CloudDocViewPortInfo old = views.get(p.getHWnd());
            if (old == null) return false;
            views.put(p.getHWnd(), ConfAppProtos.CloudDocViewPortInfo.newBuilder().setLeft(p.getLeft()).setTop(p.getTop())
                    .setWidth(p.getRight() - p.getLeft()).setHeight(p.getBottom() - p.getTop()).setScale(old.getScale()).build());
            return true;
        } catch (us.google.protobuf.InvalidProtocolBufferException e) {
            return false;
        }
    }

    public boolean subCloudWhiteboardContent(long handle, String docId) {
        if (!views.containsKey(handle) || !docs.containsKey(docId)) return false;
        subscriptions.computeIfAbsent(handle, h -> new HashSet<>()).add(docId);
        return true;
    }

    public boolean unSubCloudWhiteboardContent(long handle, String docId) {
        Set<String> s = subscriptions.get(handle);
        return s != null && s.remove(docId);
    }
}
