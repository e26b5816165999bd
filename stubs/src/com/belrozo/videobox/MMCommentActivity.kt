/*
 * Stand-in for the meeting host's thread screen (com.belrozo.videobox.MMCommentActivity): the thread's session (groupId) with its messages.
 */
package com.belrozo.videobox

import android.os.Bundle
import us.zoom.uicommon.activity.ZMActivity

class MMCommentActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ChatTranscript.view(this, intent.getStringExtra("groupId")))
    }
}
