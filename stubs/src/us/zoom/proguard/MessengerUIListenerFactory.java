/*
 * Stand-in for the meeting host's meeting-chat UI listener list (renamed us.zoom.proguard.MessengerUIListenerFactory): the one shared instance a
 * messenger instance hands out as its MessengerUIListenerMgr.
 */
package us.zoom.proguard;

public class MessengerUIListenerFactory extends MessengerUIListenerMgr {
    private static final MessengerUIListenerFactory INSTANCE = new MessengerUIListenerFactory();

    private MessengerUIListenerFactory() {
    }

    public static MessengerUIListenerFactory getInstance() {
        return INSTANCE;
    }
}
