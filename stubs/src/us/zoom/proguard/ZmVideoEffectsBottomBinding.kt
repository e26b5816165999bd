/*
 * Stand-in for the meeting host's view binding of the video-effects panel (renamed us.zoom.proguard.ZmVideoEffectsBottomBinding,
 * layout zm_video_effects_bottom: the feature row with its on/off button, settings and toggle, the tabs and the pages).
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import us.zoom.videomeetings.R

class ZmVideoEffectsBottomBinding private constructor(
    private val rootView: LinearLayout,
    val featureContainer: LinearLayout,
    val featureButton: LinearLayout,
    val featureCheckBox: CheckBox,
    val settingButton: View,
    val toggleCheckBox: CheckBox,
    val tabLayout: TabLayout,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ZmVideoEffectsBottomBinding {
            val root = inflater.inflate(R.layout.zm_video_effects_bottom, parent, false) as LinearLayout
            if (attachToParent) parent?.addView(root)
            // A missing view makes requireViewById throw IllegalArgumentException in this stub,
            // while a generated view binding throws NullPointerException naming the missing view's
            // ID.
            return ZmVideoEffectsBottomBinding(root, root.requireViewById<LinearLayout>(R.id.zm_video_effects_feature_container),
                root.requireViewById<LinearLayout>(R.id.zm_video_effects_feature_button),
                root.requireViewById<CheckBox>(R.id.zm_video_effects_feature_check),
                root.requireViewById<View>(R.id.zm_video_effects_setting_button),
                root.requireViewById<CheckBox>(R.id.zm_video_effects_toggle),
                root.requireViewById<TabLayout>(R.id.zm_video_effects_tabs),
                root.requireViewById<ViewPager2>(R.id.zm_video_effects_pager))
        }
    }
}
