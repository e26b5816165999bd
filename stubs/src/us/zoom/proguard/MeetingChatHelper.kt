/*
 * Stand-in for the meeting host's in-meeting chat helper (renamed us.zoom.proguard.MeetingChatHelper): it puts the
 * meeting's chat or thread fragment on a screen, finds it again, and hands out the meeting's context session.
 */
package us.zoom.proguard

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.belrozo.videobox.fragment.MeetingChatFragment
import com.belrozo.videobox.model.ThreadUnreadInfo
import com.belrozo.videobox.model.ZmBuddyMetaInfo
import com.belrozo.videobox.view.mm.MeetingCommentFragment

/**
 * Each open call puts a new chat or thread fragment in android.R.id.content with commitNow and
 * ignores the flags, timestamps, intents and unread info; a null session id falls back to the
 * buddy's jid.
 */
object MeetingChatHelper {
    private fun show(activity: FragmentActivity, fragment: Fragment) {
        activity.supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment).commitNow()
    }

    @JvmStatic fun openChat(activity: FragmentActivity, sessionId: String?, isGroup: Boolean, clearTop: Boolean,
                            fromNotification: Boolean, intent: Intent?) = show(activity, MeetingChatFragment.newInstance(sessionId, isGroup))

    @JvmStatic fun openChatWithBuddy(activity: FragmentActivity, buddy: ZmBuddyMetaInfo?, sessionId: String?, isGroup: Boolean,
                                     clearTop: Boolean, fromNotification: Boolean, intent: Intent?) =
        show(activity, MeetingChatFragment.newInstance(sessionId ?: buddy?.jid, isGroup))

    @JvmStatic fun openThread(activity: FragmentActivity, sessionId: String?, threadId: String?, timeStamp: Long, intent: Intent?,
                              unread: ThreadUnreadInfo?) = show(activity, MeetingCommentFragment.newInstance(sessionId, threadId))

    @JvmStatic fun openThreadWithBuddy(activity: FragmentActivity, buddy: ZmBuddyMetaInfo?, sessionId: String?, threadId: String?,
                                       timeStamp: Long, intent: Intent?, unread: ThreadUnreadInfo?) =
        show(activity, MeetingCommentFragment.newInstance(sessionId ?: buddy?.jid, threadId))

    @JvmStatic fun findChatFragment(fm: FragmentManager): MeetingChatFragment? = fm.fragments.filterIsInstance<MeetingChatFragment>().firstOrNull()

    @JvmStatic fun findCommentFragment(fm: FragmentManager): MeetingCommentFragment? = fm.fragments.filterIsInstance<MeetingCommentFragment>().firstOrNull()

    /** The meeting in progress. */
    @JvmStatic fun getContextSession(): ContextSession? = SessionIdProvider.getSessionId()
}
