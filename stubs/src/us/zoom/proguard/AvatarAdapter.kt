/*
 * Stand-in for the meeting host's avatar grid adapter (renamed us.zoom.proguard.AvatarAdapter): the manager's avatars,
 * the applied one marked; a tap or long press goes to the listener; it redraws when the manager changes.
 */
package us.zoom.proguard

class AvatarAdapter(private val manager: AvatarManager) : EffectGridAdapter<AvatarItem>() {
    interface Listener {
        fun onClick(item: AvatarItem)
        fun onRemove(item: AvatarItem)
        fun onLongClick(item: AvatarItem)
    }

    private var listener: Listener? = null

    init { manager.addListener { notifyDataSetChanged() } }

    fun setListener(listener: Listener?) { this.listener = listener }

    override fun items() = manager.items
    override fun name(item: AvatarItem) = item.name
    override fun isSelected(item: AvatarItem) = manager.applied == item
    override fun onTap(item: AvatarItem) { listener?.onClick(item) }
    override fun onLongTap(item: AvatarItem) { listener?.onLongClick(item) }
}
