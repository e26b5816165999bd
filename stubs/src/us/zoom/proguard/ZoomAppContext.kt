/*
 * Stand-in for the meeting host's team-chat app context (renamed us.zoom.proguard.ZoomAppContext): the chat messenger instance.
 */
package us.zoom.proguard

object ZoomAppContext {
    @JvmStatic fun instance(): BaseMessengerInst = ChatMessengerInst.getInstance()
    @JvmStatic fun getInstance(): BaseMessengerInst = ChatMessengerInst.getInstance()
    // Files browser
    @JvmStatic fun getMessengerInst(): BaseMessengerInst = ChatMessengerInst.getInstance()
}
