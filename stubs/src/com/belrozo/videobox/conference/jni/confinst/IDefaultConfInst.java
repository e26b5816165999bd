/*
 * Stand-in for the meeting host's meeting instance (the native meeting core's conference instance, reached through
 * ConfContextHolder.getConfInst()): the waiting room's splash data and the chat messages not yet read, in memory.
 * A change is told to the meeting screen as a UI command (WAITING_ROOM_DATA_CHANGED, CHAT_MESSAGES_RECEIVED).
 */
package com.belrozo.videobox.conference.jni.confinst;

import com.belrozo.videobox.confapp.ConfAppProtos;
import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

import java.util.ArrayList;
import java.util.List;

import us.zoom.proguard.UICommandDispatcher;

public class IDefaultConfInst {
    private ConfAppProtos.CmmWaitingRoomSplashData waitingRoomSplashData;
    private boolean putInWRByManual;
    private final List<String> chatMessages = new ArrayList<>();
    private int unreadFrom;
    private final List<String> loginRequests = new ArrayList<>();

    public ConfAppProtos.CmmWaitingRoomSplashData getWaitingRoomSplashData() { return waitingRoomSplashData; }

    public void setWaitingRoomSplashData(ConfAppProtos.CmmWaitingRoomSplashData data) {
        waitingRoomSplashData = data;
        UICommandDispatcher.dispatch(ZmConfUICmdType.WAITING_ROOM_DATA_CHANGED, data);
    }

    /** The kind of meeting instance (1: the default meeting). */
    public int getConfinstType() { return 1; }

    public boolean isPutInWRByManual() { return putInWRByManual; }
    public void setPutInWRByManual(boolean v) { putInWRByManual = v; }

    /** A chat message sent to this participant; it stays unread until the chat is read. */
    public void receiveChatMessage(String text) {
        chatMessages.add(text);
        UICommandDispatcher.dispatch(ZmConfUICmdType.CHAT_MESSAGES_RECEIVED, text);
    }

    public List<String> getChatMessages() { return chatMessages; }

    public void markChatMessagesRead() { unreadFrom = chatMessages.size(); }

    public int[] getUnreadChatMessageIndexes() {
        int[] indexes = new int[chatMessages.size() - unreadFrom];
        for (int i = 0; i < indexes.length; i++) indexes[i] = unreadFrom + i;
        return indexes;
    }

    /** The meeting asks the app to sign in (the host starts its meeting once signed in). */
    public boolean notifyPTStartLogin(String reason) {
        loginRequests.add(reason);
        return true;
    }

    public List<String> getLoginRequests() { return loginRequests; }

    // The screens shared in the meeting; a start or stop is told as SHARE_SOURCE_CHANGE.
    private final List<us.zoom.proguard.ShareSourceInfo> shareSources = new ArrayList<>();
    private long viewingShareUserId;

    public void startShare(long userId, String userName) {
        us.zoom.proguard.ShareSourceInfo info = new us.zoom.proguard.ShareSourceInfo(1, userId, userName);
        shareSources.add(info);
        if (viewingShareUserId == 0) viewingShareUserId = userId;
        UICommandDispatcher.dispatch(ZmConfUICmdType.SHARE_SOURCE_CHANGE, info);
    }

    public void stopShare(long userId) {
        for (us.zoom.proguard.ShareSourceInfo info : new ArrayList<>(shareSources)) {
            if (info.getUserId() != userId) continue;
            shareSources.remove(info);
            if (viewingShareUserId == userId) viewingShareUserId = shareSources.isEmpty() ? 0 : shareSources.get(0).getUserId();
            UICommandDispatcher.dispatch(ZmConfUICmdType.SHARE_SOURCE_CHANGE, info);
        }
    }

    public List<us.zoom.proguard.ShareSourceInfo> getShareSources() { return new ArrayList<>(shareSources); }

    /** The participant whose shared screen this one views (0: none). */
    public long getViewingShareUserId() { return viewingShareUserId; }

    public void viewShareSource(long userId) { viewingShareUserId = userId; }
}
