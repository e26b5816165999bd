/*
 * Builds message-operation menu lists from a parameter object and turns them into model lists
 * through the host's menu context. createMenus asks the default factory for a base menu. When it
 * gets null, it returns a shared empty list; otherwise a new list bound to the host is first
 * filled by the subclass and then gets the factory menu appended. createAddonMenus follows the
 * same path without the subclass step.
 */
package com.belrozo.videobox.view.mm.message.menus

import java.util.ArrayList

import us.zoom.proguard.MenuHost
import us.zoom.proguard.MenuModel
import us.zoom.proguard.MessageMenuFactory
import us.zoom.proguard.MessageMenuItem
import us.zoom.proguard.MessageMenuParam
import us.zoom.proguard.ReminderContextItem
import us.zoom.proguard.ReminderMessageItem
import us.zoom.proguard.ZoomMenuFactory
import us.zoom.proguard.ZoomMenuItem

abstract class MsgOpMenuManager(private val menuHost: MenuHost?) {
    companion object {
        /**
         * Both fallbacks are built with a null host, so get() on them returns an empty list, and
         * the same instance goes to every caller that gets no factory menu.
         */
        val emptyMenuList: MenusList<ZoomMenuItem, ReminderContextItem> =
            MenusList<ZoomMenuItem, ReminderContextItem>(null)
        val emptyAddonMenuList: MenusList<MessageMenuItem<ReminderMessageItem>, ReminderMessageItem> =
            MenusList<MessageMenuItem<ReminderMessageItem>, ReminderMessageItem>(null)
    }

    fun createMenus(param: ZoomMenuItem.Param): MenusList<ZoomMenuItem, ReminderContextItem> {
        val menu = ZoomMenuFactory.Default.createMenu(param)
        return if (menu != null) MenusList<ZoomMenuItem, ReminderContextItem>(menuHost).also {
            // Subclass items are added before the factory menu, so the factory menu always ends up
            // last in the list.
            fillMenus(it, param)
            it.add(menu)
        } else emptyMenuList
    }

    abstract fun <R: ZoomMenuItem.Param> fillMenus(
        ml: MenusList<ZoomMenuItem, ReminderContextItem>,
        param: R
    )

    fun createAddonMenus(param: MessageMenuParam.Param): MenusList<MessageMenuItem<ReminderMessageItem>, ReminderMessageItem> {
        val menu = MessageMenuFactory.Default.createMenu(param)
        return if (menu != null) {
            MenusList<MessageMenuItem<ReminderMessageItem>, ReminderMessageItem>(menuHost).also {
                it.add(menu)
            }
        } else emptyAddonMenuList
    }

    class MenusList<R: MessageMenuItem<T>, T: MenuModel>(
        @Transient private val menuHost: MenuHost?
    ) : ArrayList<R>() {
        companion object {
            private const val serialVersionUID = 3525141397424270386L
        }

        /**
         * Each item adds itself to the result using the host's menuContext, and it is skipped when
         * the host or that context is null, so a list without a host yields an empty result even
         * when it holds items.
         */
        fun get(): ArrayList<T> {
            val list = ArrayList<T>()
            forEach { item ->
                menuHost?.menuContext?.let { ctx ->
                    item.addTo(list, ctx)
                }
            }

            return list
        }

        override val size: Int
            get() = super.size
    }
}
