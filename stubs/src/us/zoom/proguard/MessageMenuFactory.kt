/*
 * Stand-in for the meeting host's add-on menu maker (renamed us.zoom.proguard.MessageMenuFactory): a menu
 * part with the request's add-ons, none when there are none.
 */
package us.zoom.proguard

interface MessageMenuFactory {
    fun createMenu(param: MessageMenuParam.Param): MessageMenuItem<ReminderMessageItem>?

    companion object Default : MessageMenuFactory {
        override fun createMenu(param: MessageMenuParam.Param): MessageMenuItem<ReminderMessageItem>? =
            if (param.addons.isEmpty()) null
            else object : MessageMenuItem<ReminderMessageItem> {
                override fun addTo(list: MutableList<ReminderMessageItem>, ctx: MenuContext) { list.addAll(param.addons) }
            }
    }
}
