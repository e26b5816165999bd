/*
 * Stand-in for the meeting host's message anchor (com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo):
 * where a jump to a message lands.
 */
package com.belrozo.videobox.view.mm;

public class MMContentMessageAnchorInfo implements java.io.Serializable {
    private String msgGuid;
    public String getMsgGuid() { return msgGuid; }
    public void setMsgGuid(String v) { this.msgGuid = v; }
    private long sendTime;
    public long getSendTime() { return sendTime; }
    public void setSendTime(long v) { this.sendTime = v; }
    private String sessionId;
    public String getSessionId() { return sessionId; }
    public void setSessionId(String v) { this.sessionId = v; }
    private boolean comment;
    public boolean isComment() { return comment; }
    public void setComment(boolean v) { this.comment = v; }
    private String thrId;
    public String getThrId() { return thrId; }
    public void setThrId(String v) { this.thrId = v; }
    private long thrSvr;
    public long getThrSvr() { return thrSvr; }
    public void setThrSvr(long v) { this.thrSvr = v; }
    private long serverTime;
    public long getServerTime() { return serverTime; }
    public void setServerTime(long v) { this.serverTime = v; }
    private int mType;
    public int getmType() { return mType; }
    public void setmType(int v) { this.mType = v; }
}
