/*
 * Stand-in for the meeting host's event task manager (us.zoom.core.event): actions pushed for
 * later run on the UI element on the main thread.
 */
package us.zoom.core.event;

import android.os.Handler;
import android.os.Looper;

public class EventTaskManager {
    private final IUIElement ui;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public EventTaskManager(IUIElement ui) { this.ui = ui; }

    public void pushLater(String name, EventAction action) { handler.post(() -> action.run(ui)); }

    public void push(String name, EventAction action) { pushLater(name, action); }

    /** Meeting SDK III (share component): the same, with the host's flag for actions kept while the screen is away. */
    public void pushLater(String name, EventAction action, boolean keep) { pushLater(name, action); }
}
