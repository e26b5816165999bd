/*
 * Stand-in for the meeting host's meeting screen (the native meeting SDK's ConfActivity): it shows
 * the meeting it was started with (EXTRA_MEETING_ID, EXTRA_USER_NAME) and a button to leave it;
 * leaving finishes the screen, which is how the meeting ends for the app. With EXTRA_WHITEBOARD it
 * opens a board in the annotation core's stand-in (ZmAnnotationMgr) and shows the board's views, with the
 * screen's share part (ZmConfShareComponentInVideobox, registered in ZMConfComponentMgr while the screen lives).
 */
package com.belrozo.videobox

import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import us.zoom.uicommon.activity.ZMActivity

class ConfActivity : ZMActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(32, 32, 32, 32)
            addView(TextView(this@ConfActivity).apply {
                id = co.valmera.app.R.id.tv_meeting_info
                text = "Meeting ${intent.getStringExtra(EXTRA_MEETING_ID)}: ${intent.getStringExtra(EXTRA_USER_NAME)}"
            })
            addView(Button(this@ConfActivity).apply {
                id = co.valmera.app.R.id.btn_leave_meeting
                text = "Leave meeting"
                setOnClickListener { finish() }
            })
            if (intent.getBooleanExtra(EXTRA_WHITEBOARD, false)) addView(com.belrozo.annotate.ZmAnnotationMgr.openWhiteboard(this@ConfActivity, this))
        })
        if (intent.getBooleanExtra(EXTRA_WHITEBOARD, false)) {
            shareComponent = com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox(this).also {
                com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance().setConfShareComponentInVideobox(it)
                it.onActivityCreate(savedInstanceState)
            }
        }
    }

    private var shareComponent: com.belrozo.videobox.confapp.component.ZmConfShareComponentInVideobox? = null

    override fun onDestroy() {
        shareComponent?.let {
            it.onActivityDestroy()
            val mgr = com.belrozo.videobox.confapp.component.ZMConfComponentMgr.getInstance()
            if (mgr.confShareComponentInVideobox === it) mgr.setConfShareComponentInVideobox(null)
        }
        super.onDestroy()
    }

    companion object {
        const val EXTRA_MEETING_ID = "meetingId"
        const val EXTRA_USER_NAME = "userName"
        const val EXTRA_USER_ID = "userId"
        /** Opens the meeting with a whiteboard shared (Meeting SDK III). */
        const val EXTRA_WHITEBOARD = "whiteboard"
    }
}
