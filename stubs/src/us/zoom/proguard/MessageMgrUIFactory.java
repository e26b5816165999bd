/*
 * Stand-in for the meeting host's meeting-chat message callback sink (renamed us.zoom.proguard.MessageMgrUIFactory): the one shared instance a
 * messenger instance hands out as its MessageCallbackSink.
 */
package us.zoom.proguard;

public class MessageMgrUIFactory extends MessageCallbackSink {
    private static final MessageMgrUIFactory INSTANCE = new MessageMgrUIFactory();

    private MessageMgrUIFactory() {
    }

    public static MessageMgrUIFactory getInstance() {
        return INSTANCE;
    }
}
