/*
 * Stand-in for the meeting host's inner message (renamed us.zoom.proguard.ConfInnerMsg): its kind and data.
 */
package us.zoom.proguard;

import com.belrozo.videobox.conference.model.message.ZmConfInnerMsgType;

public class ConfInnerMsg<T> {
    private final ZmConfInnerMsgType type;
    private final T data;

    public ConfInnerMsg(ZmConfInnerMsgType type, T data) {
        this.type = type;
        this.data = data;
    }

    public ZmConfInnerMsgType getType() { return type; }

    public T getData() { return data; }

    @Override
    public String toString() { return "ConfInnerMsg{" + type + ", " + data + "}"; }
}
