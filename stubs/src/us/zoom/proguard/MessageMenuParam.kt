/*
 * Stand-in for the meeting host's add-on menu request (renamed us.zoom.proguard.MessageMenuParam): the
 * entries chat apps add to a message's menu.
 */
package us.zoom.proguard

class MessageMenuParam {
    class Param(val addons: List<ReminderMessageItem>)
}
