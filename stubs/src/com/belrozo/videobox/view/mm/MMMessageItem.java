/*
 * Stand-in for the meeting host's chat message row model (com.belrozo.videobox.view.mm.MMMessageItem):
 * the fields the team-chat pieces read and set.
 */
package com.belrozo.videobox.view.mm;

public class MMMessageItem {
    public String sessionId;
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { this.sessionId = v; }
    public String messageId;
    public String getMessageId() { return messageId; }
    public void setMessageId(String v) { this.messageId = v; }
    public String messageGuid;
    public String getMessageGuid() { return messageGuid; }
    public void setMessageGuid(String v) { this.messageGuid = v; }
    public String fromJid;
    public String getFromJid() { return fromJid; }
    public void setFromJid(String v) { this.fromJid = v; }
    private String jid;
    public String getJid() { return jid; }
    public void setJid(String v) { this.jid = v; }
    public int messageType;
    public int getMessageType() { return messageType; }
    public void setMessageType(int v) { this.messageType = v; }
    public int messageState;
    public int getMessageState() { return messageState; }
    public void setMessageState(int v) { this.messageState = v; }
    private int errorCode;
    public int getErrorCode() { return errorCode; }
    public void setErrorCode(int v) { this.errorCode = v; }
    private int e2eResultCode;
    public int getE2eResultCode() { return e2eResultCode; }
    public void setE2eResultCode(int v) { this.e2eResultCode = v; }
    public long serverSideTime;
    public long getServerSideTime() { return serverSideTime; }
    public void setServerSideTime(long v) { this.serverSideTime = v; }
    private String threadId;
    public String getThreadId() { return threadId; }
    public void setThreadId(String v) { this.threadId = v; }
    private long threadTime;
    public long getThreadTime() { return threadTime; }
    public void setThreadTime(long v) { this.threadTime = v; }
    private String localFilePath;
    public String getLocalFilePath() { return localFilePath; }
    public void setLocalFilePath(String v) { this.localFilePath = v; }
    private String picturePreviewPath;
    public String getPicturePreviewPath() { return picturePreviewPath; }
    public void setPicturePreviewPath(String v) { this.picturePreviewPath = v; }
    private long audioLength;
    public long getAudioLength() { return audioLength; }
    public void setAudioLength(long v) { this.audioLength = v; }
    private long audioDuration;
    public long getAudioDuration() { return audioDuration; }
    public void setAudioDuration(long v) { this.audioDuration = v; }
    private boolean playing;
    public boolean isPlaying() { return playing; }
    public void setPlaying(boolean v) { this.playing = v; }
    private boolean played;
    public boolean isPlayed() { return played; }
    public void setPlayed(boolean v) { this.played = v; }
    private boolean comment;
    public boolean isComment() { return comment; }
    public void setComment(boolean v) { this.comment = v; }
    public boolean isGroupMessage;
    public boolean isGroupMessage() { return isGroupMessage; }
    public void setGroupMessage(boolean v) { this.isGroupMessage = v; }
    private boolean e2EFailed;
    public boolean isE2EFailed() { return e2EFailed; }
    public void setE2EFailed(boolean v) { this.e2EFailed = v; }
    private boolean e2EMessage;
    public boolean isE2EMessage() { return e2EMessage; }
    public void setE2EMessage(boolean v) { this.e2EMessage = v; }
    private CharSequence message;
    public CharSequence getMessage() { return message; }
    public void setMessage(CharSequence v) { this.message = v; }
    private String webFileId;
    public String getWebFileId() { return webFileId; }
    public void setWebFileId(String v) { this.webFileId = v; }
    private String fileName;
    public String getFileName() { return fileName; }
    public void setFileName(String v) { this.fileName = v; }
    private String giphyId;
    public String getGiphyId() { return giphyId; }
    public void setGiphyId(String v) { this.giphyId = v; }
    private boolean bookmarked;
    public boolean isBookmarked() { return bookmarked; }
    public void setBookmarked(boolean v) { this.bookmarked = v; }
    private boolean sentByMe;
    public boolean isSentByMe() { return sentByMe; }
    public void setSentByMe(boolean v) { this.sentByMe = v; }
    private boolean needAutoDownload;
    public boolean getNeedAutoDownload() { return needAutoDownload; }
    public void setNeedAutoDownload(boolean v) { this.needAutoDownload = v; }
    private boolean externalFile;
    public boolean isExternalFile() { return externalFile; }
    public void setExternalFile(boolean v) { this.externalFile = v; }
    private int fileIntegrationType;
    public int getFileIntegrationType() { return fileIntegrationType; }
    public void setFileIntegrationType(int v) { this.fileIntegrationType = v; }
    private boolean showPreviewAttachments;
    public boolean getShowPreviewAttachments() { return showPreviewAttachments; }
    public void setShowPreviewAttachments(boolean v) { this.showPreviewAttachments = v; }
    private java.util.List<Object> previewAttachments = new java.util.ArrayList<>();
    public java.util.List<Object> getPreviewAttachments() { return previewAttachments; }
    public void setPreviewAttachments(java.util.List<Object> v) { this.previewAttachments = v; }
    public boolean isHighlighted;
    public boolean isHighlighted() { return isHighlighted; }
    public void setHighlighted(boolean v) { this.isHighlighted = v; }
    private boolean hideTranslation;
    public boolean getHideTranslation() { return hideTranslation; }
    public void setHideTranslation(boolean v) { this.hideTranslation = v; }
    private boolean supportAtMention;
    public boolean getSupportAtMention() { return supportAtMention; }
    public void setSupportAtMention(boolean v) { this.supportAtMention = v; }
    public boolean isStarred;
    public boolean isStarred() { return isStarred; }
    public void setStarred(boolean v) { this.isStarred = v; }
    private boolean shown;
    public boolean isShown() { return shown; }
    public void setShown(boolean v) { this.shown = v; }
    private boolean imageFile;
    public boolean isImageFile() { return imageFile; }
    public void setImageFile(boolean v) { this.imageFile = v; }
    private boolean linkAuthenticated;
    public boolean isLinkAuthenticated() { return linkAuthenticated; }
    public void setLinkAuthenticated(boolean v) { this.linkAuthenticated = v; }
    private String integrationLink;
    public String getIntegrationLink() { return integrationLink; }
    public void setIntegrationLink(String v) { this.integrationLink = v; }
    private java.util.List<String> fileIds = new java.util.ArrayList<>();
    public java.util.List<String> getFileIds() { return fileIds; }
    public void setFileIds(java.util.List<String> v) { this.fileIds = v; }
    // Channel links: the sender, the messenger it belongs to, and whether it may be linked.
    public com.belrozo.videobox.model.ZmBuddyMetaInfo buddyMetaInfo;
    private String screenName;
    public String getScreenName() { return screenName; }
    public void setScreenName(String v) { this.screenName = v; }
    private String alternativeScreenName;
    public String getAlternativeScreenName() { return alternativeScreenName != null ? alternativeScreenName : screenName; }
    public String getSenderName() { return screenName; }
    public us.zoom.proguard.BaseMessengerInst getMessengerInst() { return us.zoom.proguard.ChatMessengerInst.getInstance(); }
    private boolean linkDisabled;
    public boolean isLinkDisabled() { return linkDisabled; }
    public void setLinkDisabled(boolean v) { this.linkDisabled = v; }
    public int getRestrictionType() { return 0; }
    public boolean isMessageFromMe() { return sentByMe; }
    public int getSessionType() { return isGroupMessage ? 1 : 0; }
    /** System and join-request messages (types 29 to 32) are not linked. */
    public boolean isNotLinkable() { return messageType >= 29 && messageType <= 32; }

    // Message rows: the row kinds' flags and the data the rows show, as the host's list sets them.
    public boolean isPinned, showPinnedBackground, isFocused, isE2E, inStarredList, inPinnedList, showFramedBackground;
    public boolean isFromThread, showPostedIn, hideStarView, showHeaderInfo;
    public long commentCount;
    public boolean isEdited;
    public long editedTime;
    public long timestamp;
    public com.belrozo.videobox.model.ZmBuddyMetaInfo senderInfo;
    public String messageSessionId;
    public int actionType;
    public us.zoom.proguard.MeetCardInfo meetCardInfo;
    public us.zoom.proguard.MeetCardContent meetCardContent;
    public us.zoom.proguard.ZappInfo zappInfo;
    public boolean isExternalUser, isZoomRoom, hideSender;
    public int accountStatus;
    public String pinnerJid;
    public boolean isIncoming() { return !sentByMe; }
    public boolean isMine() { return sentByMe; }
    public String getDisplayName() { return getScreenName(); }
    public String getFullName() { return getScreenName(); }
    private String copyText;
    private us.zoom.proguard.NavContext navContext = us.zoom.proguard.IMNavContext.getInstance();
    public int getActionType() { return actionType; }
    public us.zoom.proguard.MeetCardInfo getMeetCardInfo() { return meetCardInfo; }
    public us.zoom.proguard.MeetCardContent getMeetCardContent() { return meetCardContent; }
    public String getCopyText() { return copyText; }
    public void setCopyText(String v) { this.copyText = v; }
    public us.zoom.proguard.NavContext getNavContext() { return navContext; }
    public void setNavContext(us.zoom.proguard.NavContext v) { this.navContext = v; }
    public boolean hasIntegrationLink() { return integrationLink != null && !integrationLink.isEmpty(); }
    // Compose shortcuts: the row of a messenger core message (its session, id, sender, time).
    public static MMMessageItem createFromZoomMessage(us.zoom.proguard.BaseMessengerInst inst, us.zoom.proguard.NavContext navContext,
            com.belrozo.videobox.ptapp.mm.ZoomMessage message, String sessionId, com.belrozo.videobox.ptapp.mm.ZoomMessenger messenger,
            boolean isGroup, boolean isMine, android.content.Context context, com.belrozo.videobox.model.ZmBuddyMetaInfo buddyMetaInfo, Object fileMgr) {
        MMMessageItem item = new MMMessageItem();
        item.sessionId = sessionId;
        item.messageId = message.getMessageID();
        item.fromJid = message.getSenderID();
        item.serverSideTime = message.getServerTime();
        return item;
    }
}
