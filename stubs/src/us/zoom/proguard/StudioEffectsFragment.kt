/*
 * Stand-in for the meeting host's studio effects page (renamed us.zoom.proguard.StudioEffectsFragment): the studio
 * effects the video engine offers (eyebrows, moustache, lip colour), each a cell of the page's grid.
 */
package us.zoom.proguard

import us.zoom.feature.videoeffects.ui.ZmAbsVideoEffectsFragment

class StudioEffectsFragment : ZmAbsVideoEffectsFragment() {
    private val effects = listOf("Eyebrows", "Moustache", "Lip colour")
    private val chosen = mutableSetOf<String>()

    override fun getLogTag() = "StudioEffectsFragment"

    override fun onViewCreated(v: android.view.View, savedInstanceState: android.os.Bundle?) {
        super.onViewCreated(v, savedInstanceState)
        binding.recyclerView.adapter = object : EffectGridAdapter<String>() {
            override fun items() = effects
            override fun name(item: String) = item
            override fun isSelected(item: String) = item in chosen
            override fun onTap(item: String) {
                if (!chosen.remove(item)) chosen += item
                notifyDataSetChanged()
            }
        }
    }
}
