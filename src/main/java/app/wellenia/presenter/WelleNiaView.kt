/*
 * Declares what the card screen shows: first the list of cards, then each card's data as it
 * arrives. Each of the type-specific show methods has a default body that passes its arguments to
 * showCard unchanged. An implementer that overrides only showCard therefore handles every card
 * type, while overriding a specific method takes that type away from showCard. Because each
 * default passes its data as a CardDataModel, every data model named here must be a subtype of it
 * for the interface to compile.
 */
package app.wellenia.presenter

import app.mvp.MvpView
import co.valmera.app.data.model.wellenia.CardDataModel
import co.valmera.app.data.model.wellenia.cards.WelleNiaModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetDataModel

/**
 * The screen of the server-driven cards (WelleNiaFragment): the card list, then each card's data
 * as it arrives, in the list slot [position] it was asked for (or the place [newPosition] the
 * server names); a card whose data fails or is empty is removed.
 */
interface WelleNiaView : MvpView {
    fun showLoading()
    fun hideDialogLoading()
    /**
     * Both arguments are nullable, so the view has to treat a null list and a null
     * fromRenderedData as cases of their own.
     */
    fun showCards(cards: ArrayList<WelleNiaModel>?, fromRenderedData: Boolean?)
    /**
     * position is the same slot index that the failed or empty card's load was asked with.
     */
    fun removeCard(position: Int)
    /**
     * Takes no arguments, so whatever changed has to be read from state the view already holds.
     */
    fun onSubCategoriesUpdated()
    /**
     * Unlike showCard, this has no slot parameters, so the safety-net result is not tied to any
     * card position.
     */
    fun showSafetyNet(data: SafetyNetDataModel)

    /** Shows a card's loaded data in its slot; every card type below arrives here. */
    fun showCard(data: CardDataModel, position: Int, newPosition: Int?)

    /**
     * The first of the forwarding defaults. Each passes data, position and newPosition to showCard
     * untouched, so no type-specific work happens in this interface.
     */
    fun showActionCarousel(data: co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showCarouselCardNew(data: co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showCarouselCardsWithText(data: co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showCarouselEvents(data: co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showCarouselFeaturedCard(data: co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showContentCarousel(data: co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showContinueLearning(data: co.valmera.app.data.model.wellenia.Continue.ContinueDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showCourseFeedback(data: co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showCourseListing(data: co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    /**
     * Once forwarded, showCard sees only a CardDataModel, so any per-type handling there has to
     * test the runtime class of the data.
     */
    fun showDynamicCardCommon(data: co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showEmptyResource(data: co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showEzCredCard(data: co.valmera.app.data.model.wellenia.ezcred.EzCredCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showFeedback(data: co.valmera.app.data.model.wellenia.Feedback.FeedbackDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showFixed(data: co.valmera.app.data.model.wellenia.Fixed.FixedDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showFocusContent(data: co.valmera.app.data.model.wellenia.FocusContent.FocusContentDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showGames(data: co.valmera.app.data.model.wellenia.gamesListing.GamesCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showInfo(data: co.valmera.app.data.model.wellenia.Info.InfoDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showInlineVideo(data: co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showKycVideos(data: co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showListingWithoutFilter(data: co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showLiveClasses(data: co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showLiveClassesNew(data: co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showOnboardingProgress(data: co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showPaymentCarousel(data: co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showPurchaseCourse(data: co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    /**
     * Takes DynamicScheduleCardDataModel, a different model from the
     * ItemYourScheduleCardResponseModel that fetchItemYourSchedule passes to its callback.
     */
    fun showScheduleCard(data: co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    /**
     * showShareAppNew, showShareCard and showSimpleCtaHeading all take ShareCardDataModel. Once
     * forwarded, the three cannot be told apart by type, so a view that must distinguish them
     * should override these methods themselves.
     */
    fun showShareAppNew(data: co.valmera.app.data.model.wellenia.ShareCard.ShareCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showShareCard(data: co.valmera.app.data.model.wellenia.ShareCard.ShareCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showSimpleCtaHeading(data: co.valmera.app.data.model.wellenia.ShareCard.ShareCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showStaggeredText(data: co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showStatsCard(data: co.valmera.app.data.model.wellenia.StatsCard.StatsCardDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showStatsTiles(data: co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    fun showTextList(data: co.valmera.app.data.model.wellenia.TextList.TextListDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
    /**
     * The last forwarding default. A card type added here needs a CardDataModel subtype for its
     * data and the same showCard body to keep one entry point.
     */
    fun showWebView(data: co.valmera.app.data.model.wellenia.webview.WebViewDataModel, position: Int, newPosition: Int?) = showCard(data, position, newPosition)
}
