/*
 * Fills the info list of the live video bottom sheet, one inflated row per LiveInfo. Each row's
 * title, text and icon are set by the holder's bind. The adapter keeps the list it was given and
 * reads it by position on every bind.
 */
package livevideo

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.data.model.liveClasses.LiveInfo
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R

/**
 * RecyclerView adapter that displays the informational items of
 * the live video bottom sheet.
 *
 * Each item shows:
 *  - Title
 *  - Text
 *  - Icon, loaded via [ImageUtils] with a person placeholder
 */
class LiveInfoAdapter(private var infoList: ArrayList<LiveInfo>) :
    RecyclerView.Adapter<LiveInfoAdapter.LiveInfoViewHolder>() {

    /**
     * The position is used directly as an index into infoList, so it must be smaller than the
     * list's size.
     */
    override fun onBindViewHolder(holder: LiveInfoViewHolder, position: Int) {
        val liveInfo = infoList[position]
        holder.bind(liveInfo)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LiveInfoViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.listitem_live_video_bottomsheet_info, parent, false)
        )

    override fun getItemCount() = infoList.size

    class LiveInfoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The !! makes the holder throw when it is built if the inflated layout lacks one of these
         * ids.
         */
        private val icon: ImageView = itemView.findViewById(R.id.iv_live_info_icon)!!
        private val titleView: TextView = itemView.findViewById(R.id.tv_live_info_title)!!
        private val textView: TextView = itemView.findViewById(R.id.tv_live_info_text)!!

        init {
            val layout: ConstraintLayout = itemView.findViewById(R.id.ll_live_video_info)!!
            // The click listener is attached once per holder, not on every bind, so it serves
            // whichever item the holder is showing at the time.
            itemView.setOnClickListener { view ->
                onItemClick(this, view)
            }
        }

        fun bind(liveInfo: LiveInfo) {
            titleView.text = liveInfo.title
            textView.text = liveInfo.text
            // The ic_person drawable is passed as the fallback image for the icon.
            ImageUtils.loadImage(
                icon,
                liveInfo.icon,
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.ic_person
                )
            )
        }
        companion object {
            fun onItemClick(holder: LiveInfoViewHolder, view: View) {
                val position = holder.bindingAdapterPosition
            }
        }
    }
}
