/*
 * A meeting comment-thread screen wired to the same meeting singletons and MeetingChatHelper
 * routing as the meeting chat screen. onCreate finishes at once when meetings are unsupported.
 * Otherwise it reads the has_context_session_type extra into a field and, if a ContextSession
 * exists, registers with SessionContextManager. The start, resume, pause, stop, save, restore and
 * destroy callbacks forward to that manager only while the flag is set; onActivityResult always
 * forwards.
 */
package com.belrozo.videobox;

import android.content.Intent;
import android.os.Bundle;

import com.belrozo.videobox.conference.context.ZmContextGroupSessionType;
import com.belrozo.videobox.model.ThreadUnreadInfo;
import com.belrozo.videobox.model.ZmBuddyMetaInfo;
import com.belrozo.videobox.model.msg.MeetingMessengerInst;
import com.belrozo.videobox.view.mm.MeetingCommentFragment;

import us.zoom.proguard.MeetingChatOption;
import us.zoom.proguard.SessionContextManager;
import us.zoom.proguard.ChatOption;
import us.zoom.proguard.MeetingChatHelper;
import us.zoom.proguard.MeetingNavContext;
import us.zoom.proguard.AnnoLogUtil;
import us.zoom.proguard.NavContext;
import us.zoom.proguard.BaseMessengerInst;
import us.zoom.proguard.ContextSession;
import us.zoom.proguard.MeetingSupportChecker;

public class MeetingCommentActivity extends ZmBaseCommentActivity {

    private static final String TAG = "MeetingCommentActivity";

    /**
     * This is set only in onCreate. It stays false when meetings are unsupported or the intent is
     * null, so every flag-checked hook then skips SessionContextManager.
     */
    private boolean hasContextSessionType;

    @Override
    public void openThread(String sessionId, String threadId, long timeStamp, Intent intent, ThreadUnreadInfo threadUnreadInfo) {
        MeetingChatHelper.openThread(this, sessionId, threadId, timeStamp, intent, threadUnreadInfo);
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
        return new Intent(this, MeetingCommentActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // This forwarding runs whatever the flag says, and only after the base class has handled
        // the result.
        SessionContextManager.getInstance().onActivityResult(this, requestCode, resultCode, intent);
    }

    @Override
    public void onBackPressed() {
        MeetingCommentFragment commentFragment = MeetingChatHelper.findCommentFragment(getSupportFragmentManager());
        if (commentFragment == null || !commentFragment.handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When meetings are unsupported, the activity calls super.onCreate and finishes right
        // away.
        if (MeetingSupportChecker.isSupported()) {
            Intent intent = getIntent();
            if (intent == null) {
                // super.onCreate is still called before returning, as Android requires it to be
                // called from onCreate.
                super.onCreate(savedInstanceState);
                return;
            }
            // A missing extra counts as false.
            hasContextSessionType = intent.getBooleanExtra("has_context_session_type", false);
            if (hasContextSessionType) {
                ContextSession contextSession = MeetingChatHelper.getContextSession();
                if (contextSession != null) {
                    // The manager is registered before super.onCreate, so it gets the activity
                    // before the base creation runs.
                    SessionContextManager.getInstance().onCreate(this, ZmContextGroupSessionType.CONF_NORMAL, contextSession);
                } else {
                    // With no ContextSession the screen still opens and only an error is logged.
                    // The flag stays true, so the later lifecycle hooks still forward to the
                    // manager even though its onCreate was skipped.
                    AnnoLogUtil.logError(TAG + " onCreate");
                }
            }
            super.onCreate(savedInstanceState);
            return;
        }
        super.onCreate(savedInstanceState);
        // super.onCreate must run before finish, and the intent is never read on this path.
        finish();
    }

    @Override
    public void onDestroy() {
        // Teardown reaches the manager after the base onDestroy, whereas setup in onCreate reached
        // it before the base call.
        super.onDestroy();
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onDestroy(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onPause(this);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onRestoreInstanceState(this, bundle);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onResume(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onSaveInstanceState(this, bundle);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onStart(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (hasContextSessionType) {
            SessionContextManager.getInstance().onStop(this);
        }
    }

    @Override
    public void openThreadWithBuddy(ZmBuddyMetaInfo zmBuddyMetaInfo, String sessionId, String threadId, long timeStamp, Intent intent, ThreadUnreadInfo threadUnreadInfo) {
        MeetingChatHelper.openThreadWithBuddy(this, zmBuddyMetaInfo, sessionId, threadId, timeStamp, intent, threadUnreadInfo);
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}
