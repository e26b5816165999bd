/*
 * Stand-in for the meeting host's listener list (us.zoom.core.data.ListenerList): listeners in the
 * order added; getAll answers a copy.
 */
package us.zoom.core.data;

import java.util.ArrayList;
import java.util.List;
import us.zoom.core.interfaces.IListener;

public class ListenerList {
    private final List<IListener> listeners = new ArrayList<>();

    public synchronized void add(IListener listener) { listeners.add(listener); }

    public synchronized void remove(IListener listener) { listeners.remove(listener); }

    public synchronized IListener[] getAll() { return listeners.toArray(new IListener[0]); }

    public synchronized int size() { return listeners.size(); }

    public synchronized void clear() { listeners.clear(); }
}
