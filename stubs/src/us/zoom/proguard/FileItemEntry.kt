/*
 * Stand-in for the meeting host's file card before sending (renamed us.zoom.proguard.FileItemEntry).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMFilePreSendView

class FileItemEntry(val fileInfo: FilePreSendInfo, val clickListener: MMFilePreSendView.IClickListener) : BaseItemEntry()
