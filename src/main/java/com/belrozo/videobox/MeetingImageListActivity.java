/*
 * An image-list screen for meeting chat whose three hooks return the meeting singletons for the
 * chat option, messenger instance and navigation context, the same ones the meeting chat and
 * comment screens use.
 */
package com.belrozo.videobox;

import com.belrozo.videobox.model.msg.MeetingMessengerInst;

import us.zoom.proguard.MeetingChatOption;
import us.zoom.proguard.ChatOption;
import us.zoom.proguard.MeetingNavContext;
import us.zoom.proguard.NavContext;
import us.zoom.proguard.BaseMessengerInst;

public class MeetingImageListActivity extends MMImageListActivity {

    @Override
    public ChatOption getChatOption() {
        return MeetingChatOption.getInstance();
    }

    @Override
    public BaseMessengerInst getMessengerInst() {
        return MeetingMessengerInst.getInstance();
    }

    @Override
    public NavContext getNavContext() {
        return MeetingNavContext.getInstance();
    }
}
