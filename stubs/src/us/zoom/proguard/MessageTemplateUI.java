/*
 * Stand-in for the meeting host's meeting-chat template notices (renamed us.zoom.proguard.MessageTemplateUI): the one shared instance a
 * messenger instance hands out as its ZoomMessageTemplateUI.
 */
package us.zoom.proguard;

import com.belrozo.videobox.ptapp.ZoomMessageTemplateUI;

public class MessageTemplateUI extends ZoomMessageTemplateUI {
    private static final MessageTemplateUI INSTANCE = new MessageTemplateUI();

    private MessageTemplateUI() {
    }

    public static MessageTemplateUI getInstance() {
        return INSTANCE;
    }
}
