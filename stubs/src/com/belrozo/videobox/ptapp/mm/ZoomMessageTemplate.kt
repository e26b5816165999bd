/*
 * Stand-in for the messenger core's template messages (com.belrozo.videobox.ptapp.mm.ZoomMessageTemplate):
 * which template messages only the signed-in user sees.
 */
package com.belrozo.videobox.ptapp.mm

class ZoomMessageTemplate {
    val onlyVisibleToYou = mutableSetOf<Pair<String?, String?>>()
    fun isOnlyVisibleToYou(sessionId: String?, messageId: String?): Boolean = (sessionId to messageId) in onlyVisibleToYou
}
