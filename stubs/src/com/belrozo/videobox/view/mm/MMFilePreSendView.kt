/*
 * Stand-in for the meeting host's file card before sending (com.belrozo.videobox.view.mm.MMFilePreSendView): the
 * file's name and size; a tap on the card or its delete button goes to the click listener.
 */
package com.belrozo.videobox.view.mm

import android.content.Context
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import us.zoom.proguard.FilePreSendInfo
import us.zoom.videomeetings.R

class MMFilePreSendView(context: Context) : FrameLayout(context) {
    interface IClickListener {
        fun onClick(view: View, info: FilePreSendInfo)
        fun onDelete(view: View, info: FilePreSendInfo)
    }

    private var listener: IClickListener? = null

    init { LayoutInflater.from(context).inflate(R.layout.zm_file_pre_send_view, this, true) }

    fun setIClickListener(listener: IClickListener?) { this.listener = listener }

    fun bindFile(info: FilePreSendInfo) {
        requireViewById<TextView>(R.id.txtFileName).text = info.name
        requireViewById<TextView>(R.id.txtFileSize).text = Formatter.formatShortFileSize(context, info.size)
        setOnClickListener { listener?.onClick(this, info) }
        requireViewById<View>(R.id.iv_delete).setOnClickListener { listener?.onDelete(this, info) }
    }
}
