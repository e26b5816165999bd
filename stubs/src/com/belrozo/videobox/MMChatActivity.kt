/*
 * Stand-in for the meeting host's chat screen (com.belrozo.videobox.MMChatActivity): the session it was opened on (groupId or buddyId) with its messages.
 */
package com.belrozo.videobox

import android.os.Bundle
import us.zoom.uicommon.activity.ZMActivity

class MMChatActivity : ZMActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ChatTranscript.view(this, intent.getStringExtra("groupId") ?: intent.getStringExtra("buddyId")))
    }
}
