/*
 * Stand-in for the meeting host's view binding of the compose-shortcuts screen (renamed
 * us.zoom.proguard.CustomizeComposeShortcutsBinding, layout zm_customize_compose_shortcuts).
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import us.zoom.videomeetings.R

class CustomizeComposeShortcutsBinding private constructor(
    private val rootView: View,
    val btnBack: ImageButton,
    val moreOptionsBtn: ImageButton,
    val shortcutsRV: RecyclerView,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): CustomizeComposeShortcutsBinding {
            val root = inflater.inflate(R.layout.zm_customize_compose_shortcuts, parent, false)
            if (attachToParent) parent?.addView(root)
            return CustomizeComposeShortcutsBinding(root, root.requireViewById(R.id.btnBack), root.requireViewById(R.id.moreOptionsBtn),
                root.requireViewById(R.id.shortcutsRV))
        }
    }
}
