/*
 * Stand-in for the meeting host's filler of an inflated title bar (renamed us.zoom.proguard.TitlebarDataHelper).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.message.messageHeader.AbsMessageTitlebar

open class TitlebarDataHelper(view: AbsMessageTitlebar) : MsgDataHelper(view)
