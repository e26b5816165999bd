/*
 * Stand-in for the meeting host's view binding of a video-effects page (renamed us.zoom.proguard.VideoEffectsFragmentBinding,
 * layout zm_video_effects_fragment: the page's grid).
 */
package us.zoom.proguard

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import us.zoom.videomeetings.R

class VideoEffectsFragmentBinding private constructor(val recyclerView: RecyclerView) : ViewBinding {
    override fun getRoot(): RecyclerView = recyclerView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): VideoEffectsFragmentBinding {
            val root = inflater.inflate(R.layout.zm_video_effects_fragment, parent, false) as RecyclerView
            if (attachToParent) parent?.addView(root)
            return VideoEffectsFragmentBinding(root)
        }
    }
}
