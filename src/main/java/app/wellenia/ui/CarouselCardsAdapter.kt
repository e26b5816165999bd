/*
 * A RecyclerView adapter that shows each card's heading, subheading and image, plus either
 * accept/reject buttons or a status label. The label is chosen by one shared responseStatus value
 * that applies to every row: 0 or less shows the buttons, 1 shows the accepted text and 2 shows
 * the rejected text. Tapping a row sends a card analytics event and then opens the card's CTA
 * deeplink. Tapping accept or reject updates that row at once, opens the deeplink with an input
 * variable of true or false, and reports 1 or 2 through updateUserResponse.
 */
package app.wellenia.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.utils.ImageUtils
import co.nick.ttqov.R
import com.github.siyamed.shapeimageview.CircularImageView
import com.google.gson.JsonObject
import app.ui.view.AppUtils
import app.ui.view.DeeplinkNavigator

class CarouselCardsAdapter(private val mContext: Context,
                           private val cards: ArrayList<CardResponseModel?>?,
                           val updateUserResponse: (Int) -> Unit,
                           var responseStatus: Int,
                           private val screenName: String?,
                           private val sourceId: Int) : RecyclerView.Adapter<CarouselCardsAdapter.CarouselCardViewHolder>() {

    /**
     * Created once in init from mContext and reused by every onCreateViewHolder call, so no
     * inflater is built per row.
     */
    private val inflater: LayoutInflater

    init {
        inflater = LayoutInflater.from(mContext)
    }

    override fun onBindViewHolder(holder: CarouselCardViewHolder, position: Int) {
        // If the list is null or holds null at this position, the block is skipped and the
        // holder's views keep whatever a previous bind left in them.
        cards?.get(position)?.apply {
            holder.headingView.text = heading
            holder.subHeadingView.text = subHeading
            ImageUtils.loadImageWithName(holder.imageView, imageUrl, heading)
            // Example: responseStatus 2 hides actionLayout and shows the rejected text, while -1
            // or 0 shows the buttons again. A value above 2 matches neither branch, so neither
            // view's visibility is changed.
            if (responseStatus > 0) {
                if (responseStatus == 1) {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = ValmeraApplication.S.getString(R.string.accepted)
                    holder.actionLayout.visibility = View.GONE
                } else if (responseStatus == 2) {
                    holder.statusView.visibility = View.VISIBLE
                    holder.statusView.text = ValmeraApplication.S.getString(R.string.rejected)
                    holder.actionLayout.visibility = View.GONE
                }
            } else {
                holder.statusView.visibility = View.GONE
                holder.actionLayout.visibility = View.VISIBLE
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CarouselCardViewHolder {
        return CarouselCardViewHolder(inflater.inflate(R.layout.item_carousel_with_text_three, parent, false))
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never asked for a position.
        return cards?.size ?: 0
    }

    fun setScreenName(screenName: String?) {

    }

    /**
     * Declared inner so the click handlers can read the adapter's cards list directly. The view
     * lookups use non-null assertions, so a layout without one of these ids throws when the holder
     * is created.
     */
    inner class CarouselCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val headingView: TextView = itemView.findViewById(R.id.heading)!!
        val subHeadingView: TextView = itemView.findViewById(R.id.subHeading)!!
        val imageView: CircularImageView = itemView.findViewById(com.draw.vj.R.id.image)!!
        private val acceptButton: ImageView = itemView.findViewById(R.id.iv_accept)!!
        private val rejectButton: ImageView = itemView.findViewById(R.id.iv_reject)!!
        val actionLayout: LinearLayout = itemView.findViewById(R.id.ll_accept_reject)!!
        val statusView: TextView = itemView.findViewById(R.id.tv_emblem)!!
        /**
         * Listeners are attached once per holder. Each handler reads absoluteAdapterPosition at
         * click time, so a recycled holder acts on the card it is currently showing.
         */
        init {
            itemView.setOnClickListener {
                onItemClicked(this@CarouselCardsAdapter, this@CarouselCardViewHolder, it)
            }
            acceptButton.setOnClickListener {
                onAcceptClicked(this@CarouselCardViewHolder, this@CarouselCardsAdapter, it)
            }
            rejectButton.setOnClickListener {
                onRejectClicked(this@CarouselCardViewHolder, this@CarouselCardsAdapter, it)
            }
        }

        fun onItemClicked(adapter: CarouselCardsAdapter, holder: CarouselCardViewHolder, view: View) {
            // Only the analytics call is inside the try, so a failure there is logged and the
            // deeplink below still opens.
            try {
                val model = cards?.get(holder.absoluteAdapterPosition)
                val params = HashMap<String, Any>()
                model?.heading?.let { params["heading"] = it }
                model?.subHeading?.let { params["sub_heading"] = it }
                model?.imageUrl?.let { params["image_url"] = it }
                AnalyticsTracker.trackCardEvent(adapter.mContext, holder.absoluteAdapterPosition, adapter.sourceId, "carousel_cards_with_text_3_card", model?.cta, model?.cta?.deeplink, null, model?.title, adapter.screenName, params)
            } catch (e: Exception) {
                AppUtils.logException(e)
            }
            // The card is looked up again here, outside the try, so navigation does not depend on
            // the analytics block finishing.
            cards?.get(holder.absoluteAdapterPosition)?.cta?.deeplink?.let { DeeplinkNavigator.openDeeplink(adapter.mContext, it, null) }
        }

        /**
         * Changes only this holder's views and does not call notify, so the row shows its new
         * state without a rebind. The adapter's responseStatus is left unchanged here and is only
         * reported as 1 through the callback.
         */
        fun onAcceptClicked(holder: CarouselCardViewHolder, adapter: CarouselCardsAdapter, view: View) {
            holder.actionLayout.visibility = View.GONE
            holder.statusView.visibility = View.VISIBLE
            holder.statusView.text = ValmeraApplication.S.getString(R.string.accepted)
            // Puts a JsonObject with input=true into variables on the card's own deeplink object
            // before opening it, so the link carries the user's choice.
            cards?.get(holder.absoluteAdapterPosition)?.cta?.deeplink?.apply {
                val variable = JsonObject()
                variable.addProperty("input", true)
                variables = variable
                DeeplinkNavigator.openDeeplink(adapter.mContext, this, null)
            }
            updateUserResponse.invoke(1)
        }

        /**
         * Mirrors onAcceptClicked: it shows the rejected text, sends input=false and reports 2,
         * which is the value onBindViewHolder maps to the rejected label.
         */
        fun onRejectClicked(holder: CarouselCardViewHolder, adapter: CarouselCardsAdapter, view: View) {
            holder.actionLayout.visibility = View.GONE
            holder.statusView.visibility = View.VISIBLE
            holder.statusView.text = ValmeraApplication.S.getString(R.string.rejected)
            cards?.get(holder.absoluteAdapterPosition)?.cta?.deeplink?.apply {
                val variable = JsonObject()
                variable.addProperty("input", false)
                variables = variable
                DeeplinkNavigator.openDeeplink(adapter.mContext, this, null)
            }
            updateUserResponse.invoke(2)
        }
    }
}
