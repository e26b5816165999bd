/*
 * Declares the presenter behind a list of server-described cards. loadFetchHomeCards fetches the
 * card list for a query, and the screen then asks for each card's data through the loader of that
 * card's type, passing the card's query, its list slot and a cache key. The view expects each
 * result in the slot it was asked for, so position should name the card's slot. Sub-categories
 * picked on a card return through submitDeeplink, and fetchItemYourSchedule hands its result to a
 * callback rather than to the view.
 */
package app.wellenia.presenter

import android.os.Bundle
import app.mvp.MvpPresenter
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException

/**
 * The server-driven cards' presenter (WelleNiaPresenter): the card list of a query, each card's
 * data by its type's query and cache key, and the sub-categories a card submits.
 */
interface WelleNiaContract<V : WelleNiaView> : MvpPresenter<V> {
    /**
     * Fetches the card list for query; query is non-null here, while every per-card loader accepts
     * null.
     */
    fun loadFetchHomeCards(query: String)
    /**
     * Every per-card loader has this shape: query is the request for that card type, position is
     * the card's slot in the list, and cacheKey is the key its data is kept under; a null query or
     * key is allowed by the signature.
     */
    fun loadCarouselEvents(query: String?, position: Int, cacheKey: String?)
    fun loadOnboardingProcess(query: String?, position: Int, cacheKey: String?)
    fun loadSimpleCtaHeading(query: String?, position: Int, cacheKey: String?)
    fun loadInlineVideo(query: String?, position: Int, cacheKey: String?)
    fun loadFeedbackStar(query: String?, position: Int, cacheKey: String?)
    fun loadCourseListingFilterSort(query: String?, position: Int, cacheKey: String?)
    fun loadTextList(query: String?, position: Int, cacheKey: String?)
    fun loadFixed(query: String?, position: Int, cacheKey: String?)
    fun loadListingVideos(query: String?, position: Int, cacheKey: String?)
    /**
     * This is the only loader that also takes the card's type alongside its query, slot and key.
     */
    fun loadDynamicCardCommon(type: String?, query: String?, position: Int, cacheKey: String?)
    /**
     * Takes no position, matching WelleNiaView.showSafetyNet, which takes no slot either.
     */
    fun loadSafetyNet(query: String?, cacheKey: String?)
    fun loadShareApp(query: String?, position: Int, cacheKey: String?)
    fun loadCourseImageCarouselNew(query: String?, position: Int, cacheKey: String?)
    fun loadFocusContent(query: String?, position: Int, cacheKey: String?)
    fun loadScheduleCard(query: String?, position: Int, cacheKey: String?)
    fun loadListingWithoutFilter(query: String?, position: Int, cacheKey: String?)
    fun loadWebView(query: String?, position: Int, cacheKey: String?)
    fun loadCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?)
    fun loadPurchaseCourse(query: String?, position: Int, cacheKey: String?)
    fun loadStats(query: String?, position: Int, cacheKey: String?)
    fun loadZenteLix(query: String?, position: Int, cacheKey: String?)
    fun loadFeedbackContentRating(query: String?, position: Int, cacheKey: String?)
    fun loadLiveClasses(query: String?, position: Int, cacheKey: String?)
    fun loadPaymentCarousel(query: String?, position: Int, cacheKey: String?)
    fun loadShare(query: String?, position: Int, cacheKey: String?)
    fun loadInfo(query: String?, position: Int, cacheKey: String?)
    fun loadActionCarousel(query: String?, position: Int, cacheKey: String?)
    fun loadEmptyResource(query: String?, position: Int, cacheKey: String?)
    fun loadStaggeredText(query: String?, position: Int, cacheKey: String?)
    fun loadCarouselCardsWithText(query: String?, position: Int, cacheKey: String?)
    fun loadLiveClassesNew(query: String?, position: Int, cacheKey: String?)
    fun loadContinue(query: String?, position: Int, cacheKey: String?)
    fun loadGamesListing(query: String?, position: Int, cacheKey: String?)
    fun loadBannerCarousel(query: String?, position: Int, cacheKey: String?)
    fun loadStatsTiles(query: String?, position: Int, cacheKey: String?)
    /**
     * The result goes to callback rather than to the view, so the caller decides where the
     * schedule data ends up; query is non-null here.
     */
    fun fetchItemYourSchedule(query: String, callback: (ItemYourScheduleCardResponseModel) -> Unit)
    /**
     * Either model may be null; position names the card that submitted the sub-categories.
     */
    fun submitDeeplink(model: DeeplinkModel?, subCategoryModel: SubCategoryModel?, position: Int)
    fun getCardCount(): Int

    /** A failure with nothing to replay: shown like any other (a 401 renews the sign-in). */
    fun onError(retrofitException: RetrofitException?, bundle: Bundle?) = handleError(retrofitException, bundle, null)
}
