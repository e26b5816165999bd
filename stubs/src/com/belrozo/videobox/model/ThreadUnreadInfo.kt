/*
 * Stand-in for the meeting host's unread state of a thread (com.belrozo.videobox.model.ThreadUnreadInfo),
 * which the pieces only hand on.
 */
package com.belrozo.videobox.model

class ThreadUnreadInfo
