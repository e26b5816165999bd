/*
 * Stand-in for the meeting host's menu context (renamed us.zoom.proguard): where a menu is shown, for its texts.
 */
package us.zoom.proguard

import android.content.Context

class MenuContext(val context: Context)
