/*
 * Stand-in for the meeting host's compose-shortcut rule input (renamed us.zoom.proguard.ShortcutsOptParam): the option
 * type asked for, the chat and its contact, and whether the chat is a channel or restricted.
 */
package us.zoom.proguard;

import com.belrozo.videobox.model.ZmBuddyMetaInfo;

public class ShortcutsOptParam {
    private final int optType;
    private final String sessionId;
    private final ZmBuddyMetaInfo contact;
    private final boolean channel;
    private final boolean restricted;
    private final boolean ignoreChecks;

    public ShortcutsOptParam(int optType, String sessionId, ZmBuddyMetaInfo contact, boolean channel, boolean restricted, boolean ignoreChecks) {
        this.optType = optType;
        this.sessionId = sessionId;
        this.contact = contact;
        this.channel = channel;
        this.restricted = restricted;
        this.ignoreChecks = ignoreChecks;
    }

    public int getOptType() { return optType; }
    public String getSessionId() { return sessionId; }
    public ZmBuddyMetaInfo getContact() { return contact; }
    public boolean isChannel() { return channel; }
    public boolean isRestricted() { return restricted; }
    public boolean shouldIgnoreChecks() { return ignoreChecks; }
}
