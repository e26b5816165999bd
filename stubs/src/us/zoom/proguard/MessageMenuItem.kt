/*
 * Stand-in for the meeting host's menu part (renamed us.zoom.proguard.MessageMenuItem): adds its entries to a menu.
 */
package us.zoom.proguard

interface MessageMenuItem<T : MenuModel> {
    fun addTo(list: MutableList<T>, ctx: MenuContext)
}
