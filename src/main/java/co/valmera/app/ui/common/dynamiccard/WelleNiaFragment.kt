/*
 * Shows the server-defined cards for one query string taken from the fragment arguments.
 * setupViews injects and attaches the presenter and builds the adapter, and loadData then asks the
 * presenter for the card list. showCards resets each card and uses load to request its data by
 * type, keyed by its index in the list. The presenter answers each index through showCard or
 * removeCard, and every answer calls refresh, which rebuilds the adapter's list from cards,
 * removed and each card's order. The index in cards is the only link between a request and its
 * answer, and cards is replaced only in showCards.
 */
package co.valmera.app.ui.common.dynamiccard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.AnalyticsTracker
import app.wellenia.presenter.CardActionCallback
import app.wellenia.presenter.WelleNiaContract
import app.wellenia.presenter.WelleNiaView
import co.valmera.app.R
import co.valmera.app.data.model.wellenia.CardDataModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetDataModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.AppConstants.CardType

/**
 * The server-driven cards of one query (a home tab, or a dynamic store's tab): the presenter
 * fetches the card list, then each card's data by its type's query; the cards show in the order
 * of the list (or where the server moves one), and a card whose data fails or is empty is left
 * out. A tab shown later in a pager loads when it is first shown ([loadData]).
 */
class WelleNiaFragment : BaseFragment(), WelleNiaView, CardActionCallback {

    /**
     * Injected in setupViews and uninitialized before that, which is why loadData and
     * onDestroyView check isInitialized before using it.
     */
    lateinit var presenter: WelleNiaContract<WelleNiaView>

    /**
     * The list as the presenter sent it. A card's index here is the position passed to its load
     * call and returned in showCard and removeCard; display order comes from each card's order
     * field instead.
     */
    private var cards: List<WelleNiaModel> = emptyList()
    /**
     * List indexes that are never shown: safety-net cards and cards the presenter removed. It is
     * cleared with each new list, since an old list's indexes mean nothing for the new one.
     */
    private val removed = HashSet<Int>()
    private lateinit var adapter: WelleNiaCardsAdapter
    private var emptyView: TextView? = null

    /**
     * Null when there are no arguments; the fetch then uses an empty query.
     */
    private val query get() = arguments?.getString(ARG_QUERY)
    private val screenName get() = arguments?.getString(ARG_SCREEN_NAME)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_wellenia, container, false)

    override fun setupViews(view: View) {
        getInjectionComponent()?.injectWelleNiaFragment(this)
        presenter.attachView(this)
        emptyView = view.findViewById(R.id.tv_cards_empty)
        // A missing or non-numeric category id becomes -1. A card's deeplink action first shows
        // the loading indicator, which the presenter ends through hideDialogLoading.
        adapter = WelleNiaCardsAdapter(requireContext(), this, screenName,
            arguments?.getString(ARG_TAB_CATEGORY_ID)?.toIntOrNull() ?: -1) { deeplink, subCategory, selected ->
            showLoading()
            presenter.submitDeeplink(deeplink, subCategory, selected)
        }
        view.findViewById<RecyclerView>(R.id.rv_cards)!!.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@WelleNiaFragment.adapter
        }
        // a tab its host asked to load before its view existed, or the page shown
        if (isDataLoaded() || isFragmentVisible || arguments?.getBoolean(ARG_TO_REFRESH) == true) loadData()
    }

    override fun loadData() {
        super.loadData()
        // With no view, or before injection, the call stops after super.loadData; setupViews calls
        // loadData again under the conditions noted there.
        if (view == null || !::presenter.isInitialized) return
        presenter.loadFetchHomeCards(query.orEmpty())
    }

    @Deprecated("pagers tell their pages through the visible hint")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        @Suppress("DEPRECATION")
        super.setUserVisibleHint(isVisibleToUser)
        // Fetches only when the page becomes visible, already has a view, and isDataLoaded()
        // reports false.
        if (isVisibleToUser && view != null && !isDataLoaded()) loadData()
    }

    override fun onDestroyView() {
        // The check covers a view destroyed before setupViews injected the presenter.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroyView()
    }

    override fun showCards(cards: ArrayList<WelleNiaModel>?, fromRenderedData: Boolean?) {
        // A null list is treated as empty; refresh then shows the empty note, because all() over
        // no indexes is true.
        this.cards = cards.orEmpty()
        removed.clear()
        this.cards.forEachIndexed { i, card ->
            card.data = null
            card.order = i
            load(card, i)
        }
        refresh()
    }

    /** Asks for a card's data by its type. */
    private fun load(card: WelleNiaModel, i: Int) {
        // Every branch passes index i so the answer maps back to this card; k is the card's cache
        // key.
        val q = card.query
        val k = card.cacheKey
        when (card.type) {
            CardType.TEXT_LIST.type -> presenter.loadTextList(q, i, k)
            CardType.STAGGERED_TEXT.type -> presenter.loadStaggeredText(q, i, k)
            CardType.INFO_1.type -> presenter.loadInfo(q, i, k)
            CardType.FEEDBACK_CONTENT_RATING.type -> presenter.loadFeedbackContentRating(q, i, k)
            CardType.FEEDBACK_STAR.type -> presenter.loadFeedbackStar(q, i, k)
            CardType.COURSE_LISTING_FILTER_SORT_1.type -> presenter.loadCourseListingFilterSort(q, i, k)
            CardType.CONTINUE.type -> presenter.loadContinue(q, i, k)
            CardType.FIXED.type -> presenter.loadFixed(q, i, k)
            CardType.SHARE.type -> presenter.loadShare(q, i, k)
            CardType.FOCUS_CONTENT.type -> presenter.loadFocusContent(q, i, k)
            CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> presenter.loadCourseImageCarouselDescription(q, i, k)
            CardType.LISTING_WITHOUT_FILTER_SORT.type -> presenter.loadListingWithoutFilter(q, i, k)
            CardType.CAROUSEL_CARDS_WITH_TEXT_1.type -> presenter.loadCarouselCardsWithText(q, i, k)
            CardType.PAYMENT_CAROUSEL_CARDS.type -> presenter.loadPaymentCarousel(q, i, k)
            CardType.EMPTY_RESOURCE.type -> presenter.loadEmptyResource(q, i, k)
            CardType.STATS.type -> presenter.loadStats(q, i, k)
            CardType.ACTION_CAROUSEL.type -> presenter.loadActionCarousel(q, i, k)
            CardType.CAROUSEL_EVENTS.type -> presenter.loadCarouselEvents(q, i, k)
            CardType.BANNER_CAROUSEL.type -> presenter.loadBannerCarousel(q, i, k)
            CardType.WEB_VIEW.type -> presenter.loadWebView(q, i, k)
            CardType.EZ_CREDIT.type -> presenter.loadZenteLix(q, i, k)
            CardType.ONBOARDING_PROGESS.type -> presenter.loadOnboardingProcess(q, i, k)
            CardType.SHARE_APP_NEW.type -> presenter.loadShareApp(q, i, k)
            CardType.GAMES_LISTING.type -> presenter.loadGamesListing(q, i, k)
            CardType.SIMPLE_CTA_HEADING.type -> presenter.loadSimpleCtaHeading(q, i, k)
            CardType.LISTING_VIDEOS.type -> presenter.loadListingVideos(q, i, k)
            CardType.COURSE_IMAGE_CAROUSEL_NEW.type -> presenter.loadCourseImageCarouselNew(q, i, k)
            CardType.STATS_TILES_CARD.type -> presenter.loadStatsTiles(q, i, k)
            CardType.PURCHASE_COURSE_DESIGN_CARD.type, CardType.PURCHASE_COURSE_DESIGN_CARD_NEW.type -> presenter.loadPurchaseCourse(q, i, k)
            CardType.JW_INLINE_LIST.type -> presenter.loadInlineVideo(q, i, k)
            CardType.UPCOMING_LIVE_CLASSES.type -> presenter.loadLiveClassesNew(q, i, k)
            CardType.LIVE.type -> presenter.loadLiveClasses(q, i, k)
            TYPE_SCHEDULE -> presenter.loadScheduleCard(q, i, k)
            TYPE_SAFETY_NET -> {
                // Marked removed before the request, so nothing can show this card. loadSafetyNet
                // takes no index and answers through showSafetyNet instead.
                removed.add(i)
                presenter.loadSafetyNet(q, k)
            }
            // any other type is a common dynamic card
            else -> presenter.loadDynamicCardCommon(card.type, q, i, k)
        }
    }

    override fun showCard(data: CardDataModel, position: Int, newPosition: Int?) {
        // Drops answers for an index outside the current list, such as one from before a shorter
        // reload, and answers for removed indexes, including the safety-net card's.
        val card = cards.getOrNull(position) ?: return
        if (position in removed) return
        card.data = data
        // Example: cards A, B and C have orders 0, 1 and 2. If C's answer comes with newPosition
        // 0, A and C both have order 0, and because sortedBy is stable A stays first, giving A, C,
        // B.
        if (newPosition != null) card.order = newPosition
        refresh()
    }

    override fun removeCard(position: Int) {
        removed.add(position)
        cards.getOrNull(position)?.data = null
        // refresh touches the adapter and the empty view, so it is skipped without a view; the
        // next refresh still honours this removal.
        if (view != null) refresh()
    }

    /** The cards with data, in their order; the empty note once every card has answered without one. */
    private fun refresh() {
        // The filter must run before sorting, because removed holds list indexes, not display
        // order.
        val shown = cards.filterIndexed { i, c -> i !in removed && c.data != null }.sortedBy { it.order }
        adapter.submit(shown)
        // A card is settled once it has answered, by being removed or by holding data. Example:
        // with three cards, one removed and two still loading, shown is empty but settled is
        // false, so the note stays hidden.
        val settled = cards.indices.all { it in removed || cards[it].data != null }
        emptyView?.visibility = if (shown.isEmpty() && settled) View.VISIBLE else View.GONE
    }

    /** The safety-net check has no card of its own: its answer is noted, nothing is shown. */
    override fun showSafetyNet(data: SafetyNetDataModel) {
        AnalyticsTracker.logEvent("cards_safety_net", mapOf("heading" to data.heading), context)
    }

    override fun hideDialogLoading() = hideLoading()

    /** Sub-categories a card sent change what the cards hold: they load again. */
    override fun onSubCategoriesUpdated() = presenter.loadFetchHomeCards(query.orEmpty())

    override fun onCardAction(eventSource: String?, cardType: String) {
        AnalyticsTracker.logEvent("cards_card_action", mapOf("source" to eventSource, "type" to cardType, "screen" to screenName), context)
    }

    companion object {
        const val ARG_QUERY = "QUERY"
        const val ARG_TAB_NAME = "TAB_NAME"
        const val ARG_SHOW_SEARCH = "SHOW_SEARCH"
        const val ARG_TAB_CATEGORY_ID = "TAB_CATEGORY_ID"
        const val ARG_TO_REFRESH = "TO_REFRESH"
        const val ARG_SCREEN_NAME = "SCREEN_NAME"
        const val TYPE_SCHEDULE = "schedule"
        const val TYPE_SAFETY_NET = "safety_net"

        /** The cards of [query]; [screenName] names the screen they are shown on (SCREEN_STORE, SCREEN_HOME). */
        fun newInstance(query: String?, tabName: String?, showSearch: Int, tabCategoryId: String?, toRefresh: Boolean, screenName: String?) =
            WelleNiaFragment().apply {
                // Every value goes into arguments, which the getters above read later, so they
                // outlive recreation. A true ARG_TO_REFRESH makes setupViews load at once even
                // when the page is not visible.
                arguments = Bundle().apply {
                    putString(ARG_QUERY, query)
                    putString(ARG_TAB_NAME, tabName)
                    putInt(ARG_SHOW_SEARCH, showSearch)
                    putString(ARG_TAB_CATEGORY_ID, tabCategoryId)
                    putBoolean(ARG_TO_REFRESH, toRefresh)
                    putString(ARG_SCREEN_NAME, screenName)
                }
            }
    }
}
