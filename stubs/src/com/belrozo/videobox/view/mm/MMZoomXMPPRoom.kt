/*
 * Stand-in for the meeting host's chat room (com.belrozo.videobox.view.mm.MMZoomXMPPRoom).
 */
package com.belrozo.videobox.view.mm

class MMZoomXMPPRoom(val jid: String?, val name: String? = null) : java.io.Serializable
