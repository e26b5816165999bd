/*
 * Stand-in for the meeting host's menu title (renamed us.zoom.proguard.TitleViewHelper): a title line.
 */
package us.zoom.proguard

import android.content.Context
import android.view.View
import android.widget.TextView

object TitleViewHelper {
    @JvmStatic fun create(context: Context, icon: Any?, title: String): View =
        TextView(context).apply { text = title; setPadding(48, 32, 48, 16); setTypeface(typeface, android.graphics.Typeface.BOLD) }
}
