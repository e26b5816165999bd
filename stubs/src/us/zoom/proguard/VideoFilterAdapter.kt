/*
 * Stand-in for the meeting host's video filter grid adapter (renamed us.zoom.proguard.VideoFilterAdapter): the
 * repository's filters, the chosen one marked; a tap goes to the listener.
 */
package us.zoom.proguard

class VideoFilterAdapter(private val repository: VideoFilterRepository) : EffectGridAdapter<VideoFilterItem>() {
    interface OnItemClickListener {
        fun onItemClick(item: VideoFilterItem)
    }

    private var listener: OnItemClickListener? = null

    fun setListener(listener: OnItemClickListener?) { this.listener = listener }

    override fun items() = repository.items
    override fun name(item: VideoFilterItem) = item.name
    override fun isSelected(item: VideoFilterItem) = repository.selected == item
    override fun onTap(item: VideoFilterItem) { listener?.onItemClick(item) }
}
