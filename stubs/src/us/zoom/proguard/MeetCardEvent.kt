/*
 * Stand-in for the meeting host's "close this meeting card" event (renamed us.zoom.proguard.MeetCardEvent).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

class MeetCardEvent(val item: MMMessageItem)
