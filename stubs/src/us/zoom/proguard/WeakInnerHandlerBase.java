/*
 * Stand-in for the meeting host's weakly held inner message handler (renamed us.zoom.proguard.WeakInnerHandlerBase).
 */
package us.zoom.proguard;

import java.lang.ref.WeakReference;

public abstract class WeakInnerHandlerBase<O> {
    protected WeakReference<O> mRef;

    public WeakInnerHandlerBase(O owner) { mRef = new WeakReference<>(owner); }

    public void setTarget(O owner) { mRef = new WeakReference<>(owner); }

    public abstract <T> boolean handleInnerMsg(ConfInnerMsg<T> msg);
}
