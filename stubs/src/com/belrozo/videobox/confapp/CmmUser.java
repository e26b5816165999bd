/*
 * Stand-in for the meeting host's participant (com.belrozo.videobox.confapp.CmmUser, native there): the role, the
 * nonverbal feedback (0 none, 2 yes, 3 no, 4 faster, 5 slower, 9 coffee) and the raised hand, in memory.
 */
package com.belrozo.videobox.confapp;

public class CmmUser {
    private final long nodeId;
    private final String name;
    private boolean host, coHost, boModerator, attendee, raiseHand;
    private int feedback;

    public CmmUser(long nodeId, String name) {
        this.nodeId = nodeId;
        this.name = name;
    }

    public long getNodeId() { return nodeId; }
    public String getScreenName() { return name; }
    public boolean isHost() { return host; }
    public void setHost(boolean v) { host = v; }
    public boolean isCoHost() { return coHost; }
    public void setCoHost(boolean v) { coHost = v; }
    public boolean isHostCoHost() { return host || coHost; }
    public boolean isBOModerator() { return boModerator; }
    public void setBOModerator(boolean v) { boModerator = v; }
    public boolean isViewOnlyUser() { return attendee; }
    public void setAttendee(boolean v) { attendee = v; }
    public int getFeedback() { return feedback; }
    public void setFeedback(int v) { feedback = v; }
    public boolean getRaiseHandState() { return raiseHand; }
    public void setRaiseHandState(boolean v) { raiseHand = v; }
}
