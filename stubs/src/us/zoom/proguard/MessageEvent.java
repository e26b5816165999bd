/*
 * Stand-in for the meeting host's module message (renamed us.zoom.proguard.MessageEvent): a message type and its data,
 * sent by the mainboard to every service.
 */
package us.zoom.proguard;

public class MessageEvent<T> {
    private final int type;
    private final T data;

    public MessageEvent(int type, T data) { this.type = type; this.data = data; }

    public int getType() { return type; }
    public T getData() { return data; }
}
