/*
 * Stand-in for the meeting host's kinds of context session (com.belrozo.videobox.conference.context.ZmContextGroupSessionType).
 */
package com.belrozo.videobox.conference.context

enum class ZmContextGroupSessionType { CONF_NORMAL }
