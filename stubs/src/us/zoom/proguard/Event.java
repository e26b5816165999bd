/*
 * Stand-in for the meeting host's one-shot event wrapper (renamed us.zoom.proguard.Event): its content is handed out once.
 */
package us.zoom.proguard;

public class Event<T> {
    private final T content;
    private boolean hasBeenHandled;

    public Event(T content) { this.content = content; }

    public boolean getHasBeenHandled() { return hasBeenHandled; }

    /** The content the first time, then null. */
    public T getContentIfNotHandled() {
        if (hasBeenHandled) return null;
        hasBeenHandled = true;
        return content;
    }

    public T takeIfNotHandled() { return getContentIfNotHandled(); }

    public T peekContent() { return content; }
}
