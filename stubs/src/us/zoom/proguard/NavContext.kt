/*
 * Stand-in for the meeting host's navigation context (renamed us.zoom.proguard.NavContext): the chat navigator and the message actions.
 */
package us.zoom.proguard

open class NavContext {
    private val navigator = ChatNavigator()
    private val actions = MessageActions()
    fun chatNavigator(): ChatNavigator = navigator
    fun messageActions(): MessageActions = actions
    /** Opens the chat at this message (the navigator keeps the request). */
    fun navigateToMessage(activity: us.zoom.uicommon.activity.ZMActivity, anchor: com.belrozo.videobox.view.mm.MMContentMessageAnchorInfo) = navigator.openMessage(activity, anchor)
    // Compose shortcuts: the file-type policy.
    private val fileChecker = FileChecker()
    fun getFileChecker(): FileChecker = fileChecker
}
