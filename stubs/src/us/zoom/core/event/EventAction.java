/*
 * Stand-in for the meeting host's queued UI action (us.zoom.core.event.EventAction): run later on
 * a UI element by its event task manager.
 */
package us.zoom.core.event;

public abstract class EventAction {
    private final String name;

    public EventAction() { this(""); }

    public EventAction(String name) { this.name = name; }

    public String getName() { return name; }

    public abstract void run(IUIElement ui);
}
