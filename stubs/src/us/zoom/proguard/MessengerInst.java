/*
 * Stand-in for the meeting host's messenger instance (renamed us.zoom.proguard.MessengerInst): it
 * hands the pieces the messenger core's stand-in and the list of its UI listeners.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.mm.ZoomMessenger;

public abstract class MessengerInst {
    /** The one messenger core of the process (a test may start a fresh one). */
    public static ZoomMessenger core = new ZoomMessenger();

    public static ZoomMessenger getCore() { return core; }

    public static void setCore(ZoomMessenger messenger) { core = messenger; }

    private final MessengerUIListenerMgr messengerUIListenerMgr = new MessengerUIListenerMgr();

    /** The team chat's messenger instance. */
    public static MessengerInst getInstance() { return ChatMessengerInst.getInstance(); }

    public ZoomMessenger getZoomMessenger() { return core; }

    public MessengerUIListenerMgr getMessengerUIListenerMgr() { return messengerUIListenerMgr; }
}
