/*
 * Stand-in for the meeting host's app protobuf messages (com.belrozo.videobox.ptapp.PTAppProtos): plain
 * classes with builders for the fields the pieces set.
 */
package com.belrozo.videobox.ptapp

class PTAppProtos {
    /** Posting a meeting card to a chat (post type 0: to the card's own chat). */
    class MeetCardPostRequestInfo(val postType: Int, val meetCardMsgId: String?) {
        class Builder {
            private var postType = 0
            private var meetCardMsgId: String? = null
            fun setPostType(v: Int) = apply { postType = v }
            fun setMeetCardMsgId(v: String?) = apply { meetCardMsgId = v }
            fun build() = MeetCardPostRequestInfo(postType, meetCardMsgId)
        }
        companion object {
            @JvmStatic fun newBuilder() = Builder()
        }
    }
}
