/*
 * Stand-in for the meeting host's meeting-chat message templates (renamed us.zoom.proguard.MessageTemplateHelper): the one shared instance a
 * messenger instance hands out as its MessageTemplateMgr.
 */
package us.zoom.proguard;

public class MessageTemplateHelper extends MessageTemplateMgr {
    private static final MessageTemplateHelper INSTANCE = new MessageTemplateHelper();

    private MessageTemplateHelper() {
    }

    public static MessageTemplateHelper getInstance() {
        return INSTANCE;
    }
}
