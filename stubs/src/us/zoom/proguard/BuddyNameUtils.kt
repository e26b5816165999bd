/*
 * Stand-in for the meeting host's contact name helper (renamed us.zoom.proguard.BuddyNameUtils).
 */
package us.zoom.proguard

import com.belrozo.videobox.ptapp.mm.ZoomBuddy

object BuddyNameUtils {
    @JvmStatic fun getBuddyDisplayName(buddy: ZoomBuddy?, meta: Any?): String = buddy?.screenName ?: buddy?.jid ?: ""
}
