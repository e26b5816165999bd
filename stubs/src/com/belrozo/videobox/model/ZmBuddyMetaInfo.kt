/*
 * Stand-in for the meeting host's contact summary (com.belrozo.videobox.model.ZmBuddyMetaInfo): a contact's jid and name for its avatar.
 */
package com.belrozo.videobox.model

class ZmBuddyMetaInfo(val jid: String?, val screenName: String?)
