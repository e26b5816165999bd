/*
 * A meeting chat screen that answers each ZmBaseChatActivity hook with a meeting singleton for the
 * chat option, messenger instance and navigation context. Both ways of opening a chat are
 * forwarded to MeetingChatHelper with this activity as host, and the launch intent targets this
 * same class. Back presses go to the chat fragment before the default handling.
 */
package com.belrozo.videobox;

import android.content.Intent;

import com.belrozo.videobox.fragment.MeetingChatFragment;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.model.msg.MeetingMessengerInst;

import us.zoom.proguard.MeetingChatOption;
import us.zoom.proguard.ChatOption;
import us.zoom.proguard.MeetingChatHelper;
import us.zoom.proguard.MeetingNavContext;
import us.zoom.proguard.NavContext;
import us.zoom.proguard.BaseMessengerInst;

public class MeetingChatActivity extends ZmBaseChatActivity {

    @Override
    public void openChat(String sessionId, boolean isGroup, boolean clearTop, boolean fromNotification, Intent intent) {
        MeetingChatHelper.openChat(this, sessionId, isGroup, clearTop, fromNotification, intent);
    }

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

    @Override
    public Intent getLaunchIntent() {
        return new Intent(this, MeetingChatActivity.class);
    }

    @Override
    public void onBackPressed() {
        MeetingChatFragment chatFragment = MeetingChatHelper.findChatFragment(getSupportFragmentManager());
        // The default back handling runs only when no chat fragment is found or the fragment
        // returns false from handleBackPressed.
        if (chatFragment == null || !chatFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void openChatWithBuddy(ZmBuddyMetaInfo zmBuddyMetaInfo, String sessionId, boolean isGroup, boolean clearTop, boolean fromNotification, Intent intent) {
        MeetingChatHelper.openChatWithBuddy(this, zmBuddyMetaInfo, sessionId, isGroup, clearTop, fromNotification, intent);
    }
}
