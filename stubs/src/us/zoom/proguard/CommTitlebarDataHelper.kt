/*
 * Stand-in for the meeting host's filler of a chat message's sender title bar (renamed us.zoom.proguard.CommTitlebarDataHelper).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.message.messageHeader.AbsMessageTitlebar

class CommTitlebarDataHelper(view: AbsMessageTitlebar) : TitlebarDataHelper(view)
