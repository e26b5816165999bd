/*
 * Stand-in for the meeting host's virtual background page (us.zoom.feature.videoeffects.ui.virtualbackground.ZmVirtualBackgroundFragment):
 * the backgrounds of the repository in the page's grid; a tap chooses one.
 */
package us.zoom.feature.videoeffects.ui.virtualbackground

import android.os.Bundle
import android.view.View
import us.zoom.feature.videoeffects.data.ZmVideoEffectsServiceImpl
import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment
import us.zoom.proguard.EffectGridAdapter

class ZmVirtualBackgroundFragment : ZmAbsVideoEffectsFragment() {
    override fun getLogTag() = "ZmVirtualBackgroundFragment"

    override fun onViewCreated(v: View, savedInstanceState: Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        val repository = ZmVideoEffectsServiceImpl.getInstance().videoEffectsDiContainer.virtualBackgroundRepository
        binding.recyclerView.adapter = object : EffectGridAdapter<String>() {
            override fun items() = repository.items
            override fun name(item: String) = item
            override fun isSelected(item: String) = repository.selected == item
            override fun onTap(item: String) {
                repository.select(item)
                refreshItems()
            }
        }
    }
}
