/*
 * Stand-in for the meeting host's one-shot value (renamed us.zoom.proguard.ValueEvent): handed out once.
 */
package us.zoom.proguard;

public class ValueEvent<T> {
    private final T content;
    private boolean handled;

    public ValueEvent(T content) { this.content = content; }

    public T getContentIfNotHandled() {
        if (handled) return null;
        handled = true;
        return content;
    }

    public T peekContent() { return content; }
}
