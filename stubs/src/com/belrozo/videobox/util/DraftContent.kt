/*
 * Stand-in for the meeting host's draft content (com.belrozo.videobox.util.DraftContent): the JSON a draft is kept as.
 */
package com.belrozo.videobox.util

class DraftContent(var text: String? = null)
