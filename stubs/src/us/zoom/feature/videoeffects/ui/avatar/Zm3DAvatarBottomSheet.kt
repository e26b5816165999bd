/*
 * Stand-in for the avatar action sheet src/main/java/us/zoom/feature/videoeffects/ui/avatar/Zm3DAvatarBottomSheet.kt,
 * which stays out of the build: it is written in Compose UI, and the served Compose UI (1.7.8) needs lifecycle 2.8,
 * core 1.12 and activity 1.7 where the project has 2.5.1, 1.9 and 1.6. It shows the same rows with plain views: each
 * action's label in its colour (a tap runs it on the target avatar), then Cancel. Delete this file when the Compose
 * file comes into the build.
 */
package us.zoom.feature.videoeffects.ui.avatar

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import us.zoom.videomeetings.R

class Zm3DAvatarBottomSheet : BottomSheetDialogFragment() {

    companion object {
        private const val TAG = "Zm3DAvatarBottomSheet"
        private var actionState: Zm3DAvaterActionState? = null

        fun show(fragmentManager: FragmentManager, state: Zm3DAvaterActionState) {
            hide(fragmentManager)
            actionState = state
            Zm3DAvatarBottomSheet().apply { isCancelable = true }.showNow(fragmentManager, TAG)
        }

        fun hide(fragmentManager: FragmentManager) {
            actionState = null
            (fragmentManager.findFragmentByTag(TAG) as? Zm3DAvatarBottomSheet)?.dismissAllowingStateLoss()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val state = actionState ?: return null
        val density = resources.displayMetrics.density
        fun row(text: String, color: Int, onTap: () -> Unit) = TextView(inflater.context).apply {
            this.text = text
            setTextColor(color)
            textSize = 16f
            minHeight = (56 * density).toInt()
            gravity = android.view.Gravity.CENTER
            contentDescription = getString(R.string.zm_accessibility_button_99142, text)
            setOnClickListener { onTap() }
        }
        return LinearLayout(inflater.context).apply {
            id = R.id.zm_video_effects_avatar_actions
            orientation = LinearLayout.VERTICAL
            state.actions.forEach { action ->
                addView(row(getString(action.labelResId), resources.getColor(action.colorResId, null)) {
                    action.onClick(state.targetItem ?: return@row)
                })
            }
            addView(row(getString(R.string.zm_btn_cancel), resources.getColor(R.color.zm_video_effects_action, null)) { state.onCancel() })
        }
    }
}
