/*
 * Stand-in for the meeting host's filler of a title bar built in code (renamed us.zoom.proguard.MMMessageDataPresenter).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.message.messageHeader.AbsMessageTitlebar

class MMMessageDataPresenter(view: AbsMessageTitlebar) : MsgDataHelper(view)
