/*
 * Stand-in for the meeting host's navigation context (renamed us.zoom.proguard.NavContext): the chat navigator and the message actions.
 */
package us.zoom.proguard

open class NavContext {
    private val navigator = ChatNavigator()
    private val actions = MessageActions()
    fun chatNavigator(): ChatNavigator = navigator
    fun messageActions(): MessageActions = actions
}
