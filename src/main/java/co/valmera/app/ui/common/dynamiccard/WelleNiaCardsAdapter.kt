/*
 * Shows one row per card. getItemViewType maps the card type to a layout constant through
 * layoutOf, and that constant is given to each holder, whose bind fills the shared header and then
 * chooses how to show the items. Pager cards use CourseCardPagerAdapter with dots; accept cards
 * use CarouselCardsAdapter, which writes the user's response back into the card model; the other
 * layouts use CardItemsAdapter. Item taps either open the item's deeplink or, for sub-category
 * items, go to submitSubCategory with the state to switch to.
 */
package co.valmera.app.ui.common.dynamiccard

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.ui.view.DeeplinkNavigator
import app.wellenia.presenter.BaseCardViewHolder
import app.wellenia.presenter.CardActionCallback
import app.wellenia.ui.CarouselCardsAdapter
import app.wellenia.ui.CourseCardPagerAdapter
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.CardResponseModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.utils.AppConstants.CardType

/**
 * The loaded cards, one row each: the card's header (title, heading, description, see-all,
 * view-all) and its items by the card's type - course cards in a pager with dots, accept / reject
 * carousels, grids of tiles, sideways carousels or a list of rows.
 */
class WelleNiaCardsAdapter(
    private val context: Context,
    private val callback: CardActionCallback,
    private val screenName: String?,
    private val sourceId: Int,
    private val submitSubCategory: (DeeplinkModel, SubCategoryModel, Int) -> Unit
) : RecyclerView.Adapter<WelleNiaCardsAdapter.CardViewHolder>() {

    /**
     * Replaced whole by submit; every row is redrawn.
     */
    private var cards: List<WelleNiaModel> = emptyList()

    fun submit(cards: List<WelleNiaModel>) {
        this.cards = cards
        notifyDataSetChanged()
    }

    override fun getItemCount() = cards.size

    /**
     * The view type is the layout constant, so a recycled holder is only reused for cards with the
     * same layout.
     */
    override fun getItemViewType(position: Int) = layoutOf(cards[position].type)

    /**
     * Every type inflates the same layout; viewType only tells the holder which parts to use.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        CardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_dynamic_card, parent, false), viewType)

    override fun onBindViewHolder(holder: CardViewHolder, position: Int) = holder.bind(cards[position])

    inner class CardViewHolder(itemView: View, private val layout: Int) : BaseCardViewHolder(itemView, layout, context) {

        override fun bind(model: WelleNiaModel) {
            // A card without data returns before anything is bound.
            val data = model.data ?: return
            bindTitle(data.title)
            bindHeading(data.heading, data.headingColor)
            bindDescription(data.description, data.descriptionColor)
            bindSeeAll(data.seeAll, data.heading)
            bindViewAll(data.viewAll)
            val items = data.cards ?: arrayListOf()
            val pager = layout == LAYOUT_PAGER
            // Exactly one of the pager and the list is visible.
            adjustableViewPager?.visibility = if (pager) View.VISIBLE else View.GONE
            recyclerView?.visibility = if (pager) View.GONE else View.VISIBLE
            if (pager) {
                adjustableViewPager?.adapter = CourseCardPagerAdapter(context, items, callback, screenName, sourceId).apply { eventSource = screenName }
                dotsLayout?.setupWithViewPager(adjustableViewPager)
                // Dots follow the number of items in the pager.
                updateDotsVisibility(items.size)
                return
            }
            // List layouts pass 0 items to the dots.
            updateDotsVisibility(0)
            recyclerView?.layoutManager = when (layout) {
                // Grids have two columns.
                LAYOUT_GRID -> createStaggeredGridLayoutManager(context, 2)
                LAYOUT_ACCEPT, LAYOUT_SIDEWAYS -> createHorizontalLinearLayoutManager(context)
                else -> createVerticalLinearLayoutManager(context)
            }
            recyclerView?.adapter = if (layout == LAYOUT_ACCEPT) {
                // The callback stores the user's response in the card model, and it is passed back
                // in on the next bind, so a recycled row keeps the choice.
                CarouselCardsAdapter(context, ArrayList<CardResponseModel?>(items), { model.responseStatus = it }, model.responseStatus, screenName, sourceId)
            } else {
                CardItemsAdapter(items, layout == LAYOUT_SIDEWAYS, model.type)
            }
        }
    }

    /**
     * A card's items as rows (heading, sub-heading, the action's text); a tap opens the action's
     * deeplink, or, on an item with a sub-category, submits it to the deeplink's url: added when the
     * user does not have it yet (isSelected 1), else removed (0).
     */
    inner class CardItemsAdapter(private val items: List<CardResponseModel>, private val sideways: Boolean, private val type: String?) :
        RecyclerView.Adapter<CardItemsAdapter.ItemHolder>() {

        /**
         * Looked up once per holder; !! throws if item_card_row lacks one of these ids.
         */
        inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
            val heading: TextView = view.findViewById(R.id.tv_card_item_heading)!!
            val sub: TextView = view.findViewById(R.id.tv_card_item_sub)!!
            val cta: TextView = view.findViewById(R.id.tv_card_item_cta)!!
        }

        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_card_row, parent, false)
            // Sideways rows get a fixed width of 220 dp in pixels: at density 2.0 that is 440.
            if (sideways) view.layoutParams.width = (220 * context.resources.displayMetrics.density).toInt()
            return ItemHolder(view)
        }

        override fun onBindViewHolder(holder: ItemHolder, position: Int) {
            val item = items[position]
            // The heading, or the title when there is no heading.
            holder.heading.text = item.heading ?: item.title
            holder.sub.text = item.subHeading ?: item.description ?: item.text
            // The sub-text is hidden when none of the three fallbacks has text.
            holder.sub.visibility = if (holder.sub.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.cta.text = item.cta?.text
            // The action text is hidden when the item has no action text.
            holder.cta.visibility = if (item.cta?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
            holder.itemView.setOnClickListener {
                // Without a deeplink a tap does nothing.
                val deeplink = item.cta?.deeplink ?: return@setOnClickListener
                // An item with a sub-category only toggles it: isSelected 1 sends 0 and anything
                // else sends 1. The return skips tracking and navigation.
                item.subCategory?.let { return@setOnClickListener submitSubCategory(deeplink, it, if (item.isSelected == 1) 0 else 1) }
                // Only deeplink taps are tracked, with the row's current position and
                // "<type>_card" as the event's card name.
                AnalyticsTracker.trackCardEvent(context, holder.absoluteAdapterPosition, sourceId, "${type}_card", item.cta, deeplink, null, item.title, screenName, mapOf("heading" to item.heading))
                DeeplinkNavigator.openDeeplink(context, deeplink, null)
                // Runs after navigation starts; a null type is passed as "".
                callback.onCardAction(screenName, type.orEmpty())
            }
        }
    }

    companion object {
        /**
         * View-type constants; layoutOf returns them and the holder compares against them.
         */
        const val LAYOUT_LIST = 0
        const val LAYOUT_PAGER = 1
        const val LAYOUT_ACCEPT = 2
        const val LAYOUT_GRID = 3
        const val LAYOUT_SIDEWAYS = 4

        /** How a card type lays out its items. */
        fun layoutOf(type: String?) = when (type) {
            CardType.PURCHASE_COURSE_DESIGN_CARD.type, CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.type,
            CardType.COURSE_IMAGE_CAROUSEL_NEW.type, CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> LAYOUT_PAGER
            CardType.CAROUSEL_CARDS_WITH_TEXT_1.type, CardType.ACTION_CAROUSEL.type -> LAYOUT_ACCEPT
            CardType.STAGGERED_TEXT.type, CardType.STATS.type, CardType.STATS_TILES_CARD.type -> LAYOUT_GRID
            CardType.CAROUSEL_EVENTS.type, CardType.BANNER_CAROUSEL.type, CardType.CONTINUE.type, CardType.GAMES_LISTING.type,
            CardType.LISTING_VIDEOS.type, CardType.JW_INLINE_LIST.type, CardType.PAYMENT_CAROUSEL_CARDS.type,
            CardType.UPCOMING_LIVE_CLASSES.type, CardType.LIVE.type, CardType.FOCUS_CONTENT.type -> LAYOUT_SIDEWAYS
            else -> LAYOUT_LIST
        }
    }
}
