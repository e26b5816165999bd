/*
 * Stand-in for the meeting host's chat screen base (com.belrozo.videobox.ZmBaseChatActivity): started on a
 * session, it asks its subclass to open that chat (the subclass's chat fragment), with the subclass's options,
 * messenger and navigation.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ChatOption;
import us.zoom.proguard.NavContext;
import us.zoom.uicommon.activity.ZMActivity;

public abstract class ZmBaseChatActivity extends ZMActivity {
    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_IS_GROUP = "isGroup";

    /** Opens this chat screen on a session (a group's or a contact's). */
    public static void show(Activity from, Class<? extends ZmBaseChatActivity> screen, String sessionId, boolean isGroup) {
        from.startActivity(new Intent(from, screen).putExtra(EXTRA_SESSION_ID, sessionId).putExtra(EXTRA_IS_GROUP, isGroup));
    }

    public abstract void openChat(String sessionId, boolean isGroup, boolean clearTop, boolean fromNotification, Intent intent);

    public abstract void openChatWithBuddy(ZmBuddyMetaInfo buddy, String sessionId, boolean isGroup, boolean clearTop, boolean fromNotification, Intent intent);

    public abstract ChatOption getChatOption();

    public abstract BaseMessengerInst getMessengerInst();

    public abstract NavContext getNavContext();

    public abstract Intent getLaunchIntent();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent intent = getIntent();
        openChat(intent.getStringExtra(EXTRA_SESSION_ID), intent.getBooleanExtra(EXTRA_IS_GROUP, false), false, false, intent);
    }
}
