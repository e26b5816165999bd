/*
 * Stand-in for the meeting host's UI command (renamed us.zoom.proguard.UICommandEvent): its header and data.
 */
package us.zoom.proguard;

public class UICommandEvent<T> {
    private final UICommandInfo command;
    private final T data;

    public UICommandEvent(UICommandInfo command, T data) {
        this.command = command;
        this.data = data;
    }

    public UICommandInfo getCommand() { return command; }

    public T getData() { return data; }

    @Override
    public String toString() { return "UICommandEvent{" + command + ", " + data + "}"; }
}
