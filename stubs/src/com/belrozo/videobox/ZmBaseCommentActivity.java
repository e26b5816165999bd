/*
 * Stand-in for the meeting host's thread (comments) screen base (com.belrozo.videobox.ZmBaseCommentActivity):
 * started on a thread of a session, it asks its subclass to open that thread (the subclass's comment fragment),
 * with the subclass's options, messenger and navigation.
 */
package com.belrozo.videobox;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import com.belrozo.videobox.model.ThreadUnreadInfo;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ChatOption;
import us.zoom.proguard.NavContext;
import us.zoom.uicommon.activity.ZMActivity;

public abstract class ZmBaseCommentActivity extends ZMActivity {
    public static final String EXTRA_SESSION_ID = "sessionId";
    public static final String EXTRA_THREAD_ID = "threadId";
    public static final String EXTRA_TIME_STAMP = "timeStamp";
    public static final String EXTRA_HAS_CONTEXT_SESSION_TYPE = "has_context_session_type";

    /** Opens this thread screen; inContextSession joins it to the meeting's context session. */
    public static void show(Activity from, Class<? extends ZmBaseCommentActivity> screen, String sessionId, String threadId,
                            long timeStamp, boolean inContextSession) {
        from.startActivity(new Intent(from, screen).putExtra(EXTRA_SESSION_ID, sessionId).putExtra(EXTRA_THREAD_ID, threadId)
                .putExtra(EXTRA_TIME_STAMP, timeStamp).putExtra(EXTRA_HAS_CONTEXT_SESSION_TYPE, inContextSession));
    }

    public abstract void openThread(String sessionId, String threadId, long timeStamp, Intent intent, ThreadUnreadInfo threadUnreadInfo);

    public abstract void openThreadWithBuddy(ZmBuddyMetaInfo buddy, String sessionId, String threadId, long timeStamp, Intent intent,
                                             ThreadUnreadInfo threadUnreadInfo);

    public abstract ChatOption getChatOption();

    public abstract BaseMessengerInst getMessengerInst();

    public abstract NavContext getNavContext();

    public abstract Intent getLaunchIntent();

    public String getLogTag() { return "ZmBaseCommentActivity"; }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) return;
        Intent intent = getIntent();
        openThread(intent.getStringExtra(EXTRA_SESSION_ID), intent.getStringExtra(EXTRA_THREAD_ID),
                intent.getLongExtra(EXTRA_TIME_STAMP, 0), intent, null);
    }
}
