/*
 * Stand-in for the meeting host's context menu rows (renamed us.zoom.proguard.ContextMenuItemList).
 */
package us.zoom.proguard

import android.content.Context

class ContextMenuItemList(val context: Context, val inst: BaseMessengerInst) : ArrayList<ContextMenuItem>()
