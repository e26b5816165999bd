/*
 * Stand-in for the meeting host's list adapter base (renamed us.zoom.proguard.ZMRecyclerViewAdapter): its view holder.
 */
package us.zoom.proguard

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ZMRecyclerViewAdapter {
    open class ZMViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
