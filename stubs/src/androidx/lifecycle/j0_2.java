/*
 * androidx.lifecycle's LifecycleOwner under the renamed name the meeting pieces use (androidx.lifecycle.j0_2):
 * hands on to the real LifecycleOwner (a screen part with a lifecycle, as the host's performance view is).
 */
package androidx.lifecycle;

public interface j0_2 extends LifecycleOwner {}
