/*
 * Stand-in for the meeting host's weakly held UI command handler (renamed us.zoom.proguard.UiCommandReceiver):
 * it holds its owner through mRef and is handed the commands it was registered for.
 */
package us.zoom.proguard;

import java.lang.ref.WeakReference;

public abstract class UiCommandReceiver<O> {
    protected WeakReference<O> mRef;

    public UiCommandReceiver(O owner) { mRef = new WeakReference<>(owner); }

    public void setTarget(O owner) { mRef = new WeakReference<>(owner); }

    public abstract <T> boolean handleUICommand(UICommandEvent<T> command);
}
