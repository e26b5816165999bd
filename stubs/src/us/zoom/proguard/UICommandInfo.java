/*
 * Stand-in for the meeting host's UI command header (renamed us.zoom.proguard.UICommandInfo): the meeting
 * instance a command comes from and its kind.
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfUICmdType;

public class UICommandInfo {
    private final int session;
    private final ZmConfUICmdType type;

    public UICommandInfo(int session, ZmConfUICmdType type) {
        this.session = session;
        this.type = type;
    }

    public int getSession() { return session; }

    public ZmConfUICmdType getType() { return type; }

    @Override
    public String toString() { return "UICommandInfo{" + session + ", " + type + "}"; }
}
