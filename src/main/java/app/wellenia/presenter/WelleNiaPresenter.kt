/*
 * Loads the home screen's cards one at a time from the data manager and passes each result to the
 * attached view, keyed by the card's list position and a cache key. Every loader follows the same
 * steps. It rejects a missing query or cache key, wraps the query with buildQueryParams,
 * subscribes on the io scheduler, observes on the ui scheduler, and adds the subscription to the
 * shared CompositeDisposable. A companion handler then shows the card, removes it when the
 * response carries no data, or removes it on failure and passes handleError a bundle plus a card
 * type string. onAuthRefreshed reads those same bundle keys back and routes the type string to a
 * load method, so a failed card can be requested again. The schedule item fetch reports through a
 * callback instead, and that callback is kept in itemScheduleCallback after a failure so
 * onAuthRefreshed can replay it.
 */
package app.wellenia.presenter

import android.os.Bundle

import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.data.model.wellenia.ActionCarousel.ActionCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselCardsWithText.CarouselCardsWithTextBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselEvents.CarouselEventsBaseResponseModel
import co.valmera.app.data.model.wellenia.CarouselFeaturedCard.CarouselFeaturedCardBaseResponseModel
import co.valmera.app.data.model.wellenia.ContentCarousel.ContentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.Continue.ContinueBaseResponseModel
import co.valmera.app.data.model.wellenia.CourseListingCard.CourseListingCardBaseResponseModel
import co.valmera.app.data.model.wellenia.EmptyResource.EmptyResourceBaseResponseModel
import co.valmera.app.data.model.wellenia.Feedback.FeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.Fixed.FixedBaseResponseModel
import co.valmera.app.data.model.wellenia.FocusContent.FocusContentBaseResponseModel
import co.valmera.app.data.model.wellenia.Info.InfoBaseResponseModel
import co.valmera.app.data.model.wellenia.ListingWithoutFilter.ListingWithoutFilterBaseResponseModel
import co.valmera.app.data.model.wellenia.PaymentCarousel.PaymentCarouselBaseResponseModel
import co.valmera.app.data.model.wellenia.ShareCard.ShareCardBaseResponseModel
import co.valmera.app.data.model.wellenia.StaggeredText.StaggeredTextBaseResponseModel
import co.valmera.app.data.model.wellenia.StatsCard.StatsCardBaseResponseModel
import co.valmera.app.data.model.wellenia.TextList.TextListBaseResponseModel
import co.valmera.app.data.model.wellenia.cards.FetchCardsResponseModel
import co.valmera.app.data.model.wellenia.carouselFeaturedNew.CarouselCardNewResponse
import co.valmera.app.data.model.wellenia.courseIn.SubCategoryModel
import co.valmera.app.data.model.wellenia.coursefeedback.CourseFeedbackBaseResponseModel
import co.valmera.app.data.model.wellenia.ezcred.EzCredCardResposeModel
import co.valmera.app.data.model.wellenia.gamesListing.GamesCardResposeModel
import co.valmera.app.data.model.wellenia.inlineVideo.InlineVideoResponseModel
import co.valmera.app.data.model.wellenia.kycVideos.KycVideoCardResposeModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesMainResponseModel
import co.valmera.app.data.model.wellenia.liveClasses.LiveClassesNewResponseModel
import co.valmera.app.data.model.wellenia.onboarding.OnboardingProcessModel
import co.valmera.app.data.model.wellenia.purchaseCourse.PurchaseCourseResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicCardCommonResponseModel
import co.valmera.app.data.model.wellenia.revampModels.DynamicScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.revampModels.ItemYourScheduleCardResponseModel
import co.valmera.app.data.model.wellenia.safetynet.SafetyNetBaseResponseModel
import co.valmera.app.data.model.wellenia.statsTilesCards.StatsTilesResponseModel
import co.valmera.app.data.model.wellenia.webview.WebViewBaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider

import javax.inject.Inject

/**
 * Presenter for a WelleNiaView. The injected data manager, scheduler provider and composite
 * disposable go straight to BasePresenter, and every method here reaches them through its getters.
 * Result handlers live in the companion object and take the presenter as an explicit argument. So
 * each subscribe lambda passes this, which inside those plain lambdas is the presenter itself.
 */
class WelleNiaPresenter<V : WelleNiaView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), WelleNiaContract<V> {

    /** The callback of a schedule item refused for its sign-in, for its replay. */
    private var itemScheduleCallback: ((ItemYourScheduleCardResponseModel) -> Unit)? = null

    /**
     * Every per-card loader starts with the same guard. A null or empty query or cache key means
     * no request can be built, so the card at position is removed and nothing is subscribed.
     * Example: loadCarouselEvents(null, 4, "k") removes card 4 at once.
     */
    override fun loadCarouselEvents(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        // The Disposable is added to the CompositeDisposable held by BasePresenter, so disposing
        // or clearing that container cancels this request together with every other pending card
        // request. The query goes out wrapped by buildQueryParams and the cache key is passed
        // alongside it.
        getCompositeDisposable().add(getDataManager().getCarouselEventsCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    // On success the companion handler checks attachment, hides loading, and
                    // either shows the events carousel or removes the card when data is null.
                    onCarouselEventsLoaded(this, position, it)
                }, {
                    // On failure the query and cache key go into the error bundle, so
                    // onAuthRefreshed can call this method again under the CAROUSEL_EVENTS type.
                    onCarouselEventsError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Fetches one schedule item and reports through the callback rather than through the view.
     * There is no empty-query guard and no position. While the view is attached, the callback gets
     * the response with responseStatus 0 on success, or a new ItemYourScheduleCardResponseModel
     * with responseStatus 1 on failure. Callers therefore tell the two outcomes apart by
     * responseStatus.
     */
    override fun fetchItemYourSchedule(query: String, callback: (ItemYourScheduleCardResponseModel) -> Unit) {
        getCompositeDisposable().add(getDataManager().getItemYourScheduleCard(buildQueryParams(query))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    // Success marks the received model with responseStatus 0 before handing it on.
                    onItemScheduleCardLoaded(this, callback, it)
                }, {
                    // The query is passed along so the failure bundle can carry it for a replay
                    // through onAuthRefreshed.
                    onItemScheduleCardError(this, callback, query, it)
                })
        )
    }

    /**
     * Builds the variables object that buildQueryParams nests into every card request. The token
     * is always added. studentId is added only when isPremium() returns true, and it goes through
     * toString, so it is sent as a JSON string rather than a number. Example: a premium user gives
     * {"token": <token>, "studentId": "<id>"}, any other user gives just {"token": <token>}.
     */
    fun buildAuthParams(): JsonObject {
        return JsonObject().apply {
            addProperty("token", getDataManager().getAuthToken())
            if (isPremium())
                addProperty("studentId", getDataManager().getStudentId().toString())
        }
    }

    /**
     * Onboarding progress card. Success goes to showOnboardingProgress. Failure is reported under
     * the ONBOARDING_PROGESS type, which onAuthRefreshed maps back to this method.
     */
    override fun loadOnboardingProcess(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        // The same query and cache key given here are stored in the failure bundle, so a replay
        // sends an identical request.
        getCompositeDisposable().add(getDataManager().getOnboardingProgressCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onOnboardingProcessLoaded(this, position, it)
                }, {
                    onOnboardingProcessError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Simple CTA heading card. Its response is typed as ShareCardBaseResponseModel, the same model
     * loadShare and loadShareApp receive, but it is shown through showSimpleCtaHeading. Failure
     * uses the SIMPLE_CTA_HEADING type.
     */
    override fun loadSimpleCtaHeading(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        // Fetched through getSimpleCtaHeadingCard, so only the handler choice distinguishes this
        // from the other share-model cards.
        getCompositeDisposable().add(getDataManager().getSimpleCtaHeadingCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onSimpleCtaLoaded(this, position, it)
                }, {
                    onSimpleCtaError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Inline video card, shown with showInlineVideo. Its failure is reported with the
     * JW_INLINE_LIST card type.
     */
    override fun loadInlineVideo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        // Fetched through getInlineVideoCard, and the result is typed as InlineVideoResponseModel.
        getCompositeDisposable().add(getDataManager().getInlineVideoCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onInlineVideoLoaded(this, position, it)
                }, {
                    onInlineVideoError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Star feedback card. Success goes through onFeedbackLoaded to showFeedback. Failure carries
     * the FEEDBACK_STAR type, which onAuthRefreshed routes back here.
     */
    override fun loadFeedbackStar(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getFeedbackStarCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onFeedbackLoaded(this, position, it)
                }, {
                    onFeedbackStarError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Course listing card with filter and sort, fetched by getCourseListingCard and shown with
     * showCourseListing. Failure is reported as COURSE_LISTING_FILTER_SORT_1, the type
     * onAuthRefreshed maps to this method.
     */
    override fun loadCourseListingFilterSort(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCourseListingCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onCourseListingCardLoaded(this, position, it)
                }, {
                    onCourseListingFilterSortError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Text list card. A failure is reported under TEXT_LIST, which onAuthRefreshed sends back to
     * this method with the saved query, position and cache key.
     */
    override fun loadTextList(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getTextListCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onTextListLoaded(this, position, it)
                }, {
                    onTextListError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Fixed card, shown with showFixed. Failure carries the FIXED type, so a replay through
     * onAuthRefreshed lands here again.
     */
    override fun loadFixed(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getFixedCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onFixedLoaded(this, position, it)
                }, {
                    onFixedError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Listing videos card. Although fetched by getListingVideosCard, its result is handled by the
     * KYC video handlers and shown with showKycVideos. Failure is reported as LISTING_VIDEOS,
     * which onAuthRefreshed maps back to this method.
     */
    override fun loadListingVideos(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getListingVideosCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onKycVideoCardLoaded(this, position, it)
                }, {
                    onKycVideoError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Fetches the list of cards for the home screen itself, not one card. Loading is shown before
     * the request, and both handlers hide it again while the view is attached. There is no
     * empty-query guard. A failure is reported under FETCH_HOME_CARDS_API, with the query saved
     * under FETCH_HOME_QUERY rather than QUERY.
     */
    override fun loadFetchHomeCards(query: String) {
        getView().showLoading()
        // Only the wrapped query is sent; unlike the per-card calls, no cache key is passed.
        getCompositeDisposable().add(getDataManager().fetchHomeCards(buildQueryParams(query))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onFetchCardsLoaded(this, it)
                }, {
                    onFetchCardsError(this, query, it)
                })
        )
    }

    /**
     * Generic card loader. The type argument plays no part in the request and is only passed to
     * the error handler as the type for handleError. So which replay onAuthRefreshed performs
     * depends entirely on the type string the caller supplied.
     */
    override fun loadDynamicCardCommon(type: String?, query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getDynamicCardCommon(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onDynamicCardCommonLoaded(this, position, it)
                }, {
                    // type is the sixth argument here, so this error handler's bundle is the same
                    // as the others but its type is not fixed.
                    onDynamicCardCommonError(this, position, query, cacheKey, type, it)
                })
        )
    }

    /**
     * Safety-net card. It has no position, so the guard just returns without removing anything.
     * The success handler shows data only when it is present. The failure handler makes no view
     * call and does not pass the error on.
     */
    override fun loadSafetyNet(query: String?, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            return
        }
        getCompositeDisposable().add(getDataManager().getSafetyNetCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    // Success shows the data only when it is non-null; nothing is removed
                    // otherwise.
                    onSafetyNetLoaded(this, it)
                }, {
                    onSafetyNetError(this, it)
                })
        )
    }

    /**
     * Delegates to the data manager each time; the presenter keeps no count of its own.
     */
    override fun getCardCount(): Int {
        return getDataManager().getCardCount()
    }

    /**
     * Newer share-app card, fetched by getShareAppNewCard and shown with showShareAppNew. Failure
     * uses SHARE_APP_NEW, which onAuthRefreshed maps back here.
     */
    override fun loadShareApp(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getShareAppNewCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onShareAppLoaded(this, position, it)
                }, {
                    onShareAppError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Newer course image carousel card. Its CarouselCardNewResponse goes to showCarouselCardNew.
     * Failure is reported as COURSE_IMAGE_CAROUSEL_NEW, which routes back to this method.
     */
    override fun loadCourseImageCarouselNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCourseImageCarouselNewCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onCarouselCardNewLoaded(this, position, it)
                }, {
                    onCarouselCardNewError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Replays a request after an auth refresh, using a bundle and type string shaped like the ones
     * the error handlers pass to handleError. A null type or bundle ends the call. Card types call
     * their loader with the saved query, position and cache key, so the loader's own empty-input
     * guard applies again. Example: a failed text list at position 5 with key "k" comes back as
     * loadTextList(query, 5, "k").
     */
    override fun onAuthRefreshed(bundle: Bundle?, type: String?) {
        type ?: return
        bundle ?: return
        // These three reads run for every type, even though the FETCH_HOME_CARDS_API and
        // FETCH_ITEM_SCHEDULE_API bundles carry no position or cache key.
        val query = bundle.getString("QUERY")
        // Bundle.getInt gives 0 when the key is absent, so a bundle without POSITION targets
        // position 0.
        val position = bundle.getInt("POSITION")
        val cacheKey = bundle.getString("CACHE_KEY")
        // when runs only the first branch whose string equals type. A type string that matches no
        // branch does nothing, and no request is made.
        when (type) {
            "FETCH_HOME_CARDS_API" -> {
                // The two-argument getString returns "" when the key is missing or null, so the
                // home fetch is repeated with an empty query rather than null.
                val fetchHomeCardsQuery = bundle.getString("FETCH_HOME_QUERY", "")
                loadFetchHomeCards(fetchHomeCardsQuery)
            }
            "FETCH_ITEM_SCHEDULE_API" -> {
                // A callback exists only after a schedule item fetch has failed, and only the most
                // recent one is kept. When none is stored, nothing is fetched. The query falls
                // back to "" when the bundle lacks it.
                itemScheduleCallback?.let { fetchItemYourSchedule(query.orEmpty(), it) }
            }
            // From here on, each branch compares against a CardType's type string and calls the
            // matching per-card loader with the saved arguments.
            AppConstants.CardType.TEXT_LIST.type -> {
                loadTextList(query, position, cacheKey)
            }
            AppConstants.CardType.STAGGERED_TEXT.type -> {
                loadStaggeredText(query, position, cacheKey)
            }
            AppConstants.CardType.INFO_1.type -> {
                loadInfo(query, position, cacheKey)
            }
            AppConstants.CardType.FEEDBACK_CONTENT_RATING.type -> {
                loadFeedbackContentRating(query, position, cacheKey)
            }
            AppConstants.CardType.FEEDBACK_STAR.type -> {
                loadFeedbackStar(query, position, cacheKey)
            }
            AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.type -> {
                loadCourseListingFilterSort(query, position, cacheKey)
            }
            AppConstants.CardType.CONTINUE.type -> {
                loadContinue(query, position, cacheKey)
            }
            AppConstants.CardType.FIXED.type -> {
                loadFixed(query, position, cacheKey)
            }
            // SHARE and SHARE_APP_NEW are separate types with separate loaders, even though both
            // results arrive as ShareCardBaseResponseModel.
            AppConstants.CardType.SHARE.type -> {
                loadShare(query, position, cacheKey)
            }
            AppConstants.CardType.FOCUS_CONTENT.type -> {
                loadFocusContent(query, position, cacheKey)
            }
            // This card type is served by loadCourseImageCarouselDescription, which fetches the
            // carousel featured card.
            AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type -> {
                loadCourseImageCarouselDescription(query, position, cacheKey)
            }
            AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.type -> {
                loadListingWithoutFilter(query, position, cacheKey)
            }
            AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.type -> {
                loadCarouselCardsWithText(query, position, cacheKey)
            }
            AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.type -> {
                loadPaymentCarousel(query, position, cacheKey)
            }
            AppConstants.CardType.EMPTY_RESOURCE.type -> {
                loadEmptyResource(query, position, cacheKey)
            }
            AppConstants.CardType.STATS.type -> {
                loadStats(query, position, cacheKey)
            }
            AppConstants.CardType.ACTION_CAROUSEL.type -> {
                loadActionCarousel(query, position, cacheKey)
            }
            AppConstants.CardType.CAROUSEL_EVENTS.type -> {
                loadCarouselEvents(query, position, cacheKey)
            }
            // BANNER_CAROUSEL goes to loadBannerCarousel, whose handlers are the content carousel
            // ones.
            AppConstants.CardType.BANNER_CAROUSEL.type -> {
                loadBannerCarousel(query, position, cacheKey)
            }
            AppConstants.CardType.WEB_VIEW.type -> {
                loadWebView(query, position, cacheKey)
            }
            // EZ_CREDIT is the type onEzCredCardError reports, and it leads back to loadZenteLix.
            AppConstants.CardType.EZ_CREDIT.type -> {
                loadZenteLix(query, position, cacheKey)
            }
            AppConstants.CardType.ONBOARDING_PROGESS.type -> {
                loadOnboardingProcess(query, position, cacheKey)
            }
            AppConstants.CardType.SHARE_APP_NEW.type -> {
                loadShareApp(query, position, cacheKey)
            }
            AppConstants.CardType.GAMES_LISTING.type -> {
                loadGamesListing(query, position, cacheKey)
            }
            AppConstants.CardType.SIMPLE_CTA_HEADING.type -> {
                loadSimpleCtaHeading(query, position, cacheKey)
            }
            // LISTING_VIDEOS is the type reported by onKycVideoError, so listing video failures
            // come back to loadListingVideos.
            AppConstants.CardType.LISTING_VIDEOS.type -> {
                loadListingVideos(query, position, cacheKey)
            }
            AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.type -> {
                loadCourseImageCarouselNew(query, position, cacheKey)
            }
            AppConstants.CardType.STATS_TILES_CARD.type -> {
                loadStatsTiles(query, position, cacheKey)
            }
        }
    }

    /**
     * Focus content card, shown with showFocusContent. Failure is reported as FOCUS_CONTENT, which
     * onAuthRefreshed routes back here.
     */
    override fun loadFocusContent(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getFocusContentCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onFocusContentLoaded(this, position, it)
                }, {
                    onFocusContentError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Wraps a query with the auth variables. Example: query "q" becomes {"query": "q",
     * "variables": {"token": <token>}}, plus studentId for premium users as built by
     * buildAuthParams. The auth object is rebuilt on each call, so token changes are picked up by
     * the next request, including a replay.
     */
    fun buildQueryParams(query: String?): JsonObject {
        return JsonObject().apply {
            addProperty("query", query)
            add("variables", buildAuthParams())
        }
    }

    /**
     * Schedule card, shown with showScheduleCard or removed when data is null. Its failure is
     * reported under UPCOMING_LIVE_CLASSES, the same type loadLiveClassesNew uses.
     */
    override fun loadScheduleCard(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getScheduleCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onDynamicScheduleCardLoaded(this, position, it)
                }, {
                    onDynamicScheduleCardError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Listing without filter or sort. Failure uses LISTING_WITHOUT_FILTER_SORT, which
     * onAuthRefreshed maps back to this method.
     */
    override fun loadListingWithoutFilter(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getListingWithoutFilterCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onListingWithoutFilterLoaded(this, position, it)
                }, {
                    onListingWithoutFilterError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Builds the body for submitSubCategories from a SubCategoryModel. With a null model, the
     * three top-level properties are set from null values and no list key is written.
     */
    fun buildSubCategoryParams(subCategoryModel: SubCategoryModel?, position: Int): JsonObject {
        return JsonObject().apply {
            addProperty("addCategory", subCategoryModel?.addCategory)
            addProperty("addSubCategory", subCategoryModel?.addSubCategory)
            addProperty("editScreenName", subCategoryModel?.editScreenName)
            val array = JsonArray()
            // A null model or a null subCategoryList leaves the array empty. Otherwise each entry
            // becomes one JSON object in list order.
            subCategoryModel?.subCategoryList?.forEach { categoryModel ->
                array.add(JsonObject().apply {
                    addProperty("id", categoryModel.id)
                    addProperty("parentId", categoryModel.parentId)
                    // Every entry gets the same isSelected value, the position argument. Example:
                    // two subcategories with position 3 give two objects, each with "isSelected":
                    // 3.
                    addProperty("isSelected", position)
                })
            }
            // The subCategoryList key is written only when at least one entry was added, so an
            // empty list never appears in the body.
            if (array.size() > 0) {
                add("subCategoryList", array)
            }
        }
    }

    /**
     * Web view card, shown with showWebView. Failure carries WEB_VIEW, so a replay comes back
     * here.
     */
    override fun loadWebView(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getWebViewCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onWebViewLoaded(this, position, it)
                }, {
                    onWebViewError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Course image carousel with description tags. It fetches through getCarouselFeaturedCard and
     * shows through showCarouselFeaturedCard. Failure is reported as
     * COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, the type onAuthRefreshed maps to this method.
     */
    override fun loadCourseImageCarouselDescription(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCarouselFeaturedCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onCarouselFeaturedCardLoaded(this, position, it)
                }, {
                    onCarouselFeaturedCardError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Purchase course card. Success uses the let and elvis form: data shows the card, and null
     * data removes it. Failure is reported with the PURCHASE_COURSE_DESIGN_CARD type.
     */
    override fun loadPurchaseCourse(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getPurchaseCourseCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onPurchaseCourseLoaded(this, position, it)
                }, {
                    onPurchaseCourseError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Stats card, shown with showStatsCard. Failure is reported as STATS, which routes back to
     * this method.
     */
    override fun loadStats(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getStatsCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onStatsCardLoaded(this, position, it)
                }, {
                    onStatsCardError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Fetched with getZenteLixCard, but handled by the EzCred handlers and shown with
     * showEzCredCard. Failure is reported as EZ_CREDIT.
     */
    override fun loadZenteLix(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getZenteLixCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onEzCredCardLoaded(this, position, it)
                }, {
                    onEzCredCardError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Content rating feedback card. It is fetched by getCourseFeedbackCard and shown with
     * showCourseFeedback. Failure is reported as FEEDBACK_CONTENT_RATING, which onAuthRefreshed
     * sends back here.
     */
    override fun loadFeedbackContentRating(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCourseFeedbackCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onCourseFeedbackLoaded(this, position, it)
                }, {
                    onFeedbackContentRatingError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Live classes card, shown with showLiveClasses. Its failure is reported under the LIVE type.
     */
    override fun loadLiveClasses(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getLiveClassesCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onLiveClassesMainLoaded(this, position, it)
                }, {
                    onLiveClassesMainError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Payment carousel card. Failure carries PAYMENT_CAROUSEL_CARDS, which onAuthRefreshed routes
     * back to this method.
     */
    override fun loadPaymentCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getPaymentCarouselCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onPaymentCarouselLoaded(this, position, it)
                }, {
                    onPaymentCarouselError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Share card, shown with showShareCard. Failure is reported as SHARE, which leads back here
     * rather than to loadShareApp.
     */
    override fun loadShare(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getShareCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onShareCardLoaded(this, position, it)
                }, {
                    onShareCardError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Info card. Failure carries INFO_1, which onAuthRefreshed maps back to this method.
     */
    override fun loadInfo(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getInfoCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onInfoLoaded(this, position, it)
                }, {
                    onInfoError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Action carousel card. Failure is reported as ACTION_CAROUSEL, which routes back here.
     */
    override fun loadActionCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getActionCarouselCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onActionCarouselLoaded(this, position, it)
                }, {
                    onActionCarouselError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Empty resource card, shown with showEmptyResource when the response has data. Failure
     * carries EMPTY_RESOURCE.
     */
    override fun loadEmptyResource(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getEmptyResourceCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onEmptyResourceLoaded(this, position, it)
                }, {
                    onEmptyResourceError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Staggered text card. Failure is reported as STAGGERED_TEXT, which onAuthRefreshed maps back
     * to this method.
     */
    override fun loadStaggeredText(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getStaggeredTextCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onStaggeredTextLoaded(this, position, it)
                }, {
                    onStaggeredTextError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Carousel of cards with text. Failure carries CAROUSEL_CARDS_WITH_TEXT_1, the type that
     * routes back here.
     */
    override fun loadCarouselCardsWithText(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getCarouselCardsWithTextCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onCarouselCardsWithTextLoaded(this, position, it)
                }, {
                    onCarouselCardsWithTextError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Newer live classes card, shown with showLiveClassesNew. Failure is reported as
     * UPCOMING_LIVE_CLASSES, the same type loadScheduleCard reports.
     */
    override fun loadLiveClassesNew(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getLiveClassesNewCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onLiveClassesNewLoaded(this, position, it)
                }, {
                    onLiveClassesNewError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Submits the chosen subcategories. The token is read straight from the data manager, and
     * model's paramOne is passed as is, which may be null. The body comes from
     * buildSubCategoryParams. Both outcomes call hideDialogLoading, which this method never pairs
     * with a show call of its own. Neither handler checks attachment.
     */
    override fun submitDeeplink(model: DeeplinkModel?, subCategoryModel: SubCategoryModel?, position: Int) {
        getCompositeDisposable().add(getDataManager().submitSubCategories(getDataManager().getAuthToken(), model?.paramOne, buildSubCategoryParams(subCategoryModel, position))
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onSubmitSucceeded(this, it)
                }, {
                    onSubmitError(this, it)
                })
        )
    }

    /**
     * Continue card, shown with showContinueLearning. Failure is reported as CONTINUE, which
     * onAuthRefreshed maps back here.
     */
    override fun loadContinue(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getContinueCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onContinueLoaded(this, position, it)
                }, {
                    onContinueError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Games listing card, shown with showGames. Failure carries GAMES_LISTING, so a replay lands
     * here.
     */
    override fun loadGamesListing(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getGamesListingCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onGamesCardLoaded(this, position, it)
                }, {
                    onGamesCardError(this, position, query, cacheKey, it)
                })
        )

    }

    /**
     * Banner carousel. Fetched with getBannerCarouselCard, and handled by the content carousel
     * handlers through showContentCarousel. Failure is reported as BANNER_CAROUSEL.
     */
    override fun loadBannerCarousel(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getBannerCarouselCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onContentCarouselLoaded(this, position, it)
                }, {
                    onContentCarouselError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Stats tiles card. Success uses the let and elvis form: data shows the tiles, and null data
     * removes the card. Failure carries STATS_TILES_CARD.
     */
    override fun loadStatsTiles(query: String?, position: Int, cacheKey: String?) {
        if (query.isNullOrEmpty() || cacheKey.isNullOrEmpty()) {
            getView().removeCard(position)
            return
        }
        getCompositeDisposable().add(getDataManager().getStatsTilesCard(buildQueryParams(query), cacheKey)
                .subscribeOn(getSchedulerProvider().io())
                .observeOn(getSchedulerProvider().ui())
                .subscribe({
                    onStatsTilesLoaded(this, position, it)
                }, {
                    onStatsTilesError(this, position, query, cacheKey, it)
                })
        )
    }

    /**
     * Result handlers shared by the loaders above. Nearly every success handler returns unless the
     * view is attached, hides loading, then shows the data with its position and the response's
     * newPosition, or removes the card when data is null. Nearly every error handler removes the
     * card first, then, while attached, hides loading and calls handleError with a QUERY,
     * CACHE_KEY and POSITION bundle plus a card type.
     */
    companion object {
        /**
         * Example: data present with newPosition 7 for position 2 calls showCarouselEvents(data,
         * 2, 7). Data null removes card 2 instead. Nothing happens at all when the view has
         * detached.
         */
        private fun onCarouselEventsLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: CarouselEventsBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showCarouselEvents(it.data!!, position, it.newPosition)
            }
        }

        /**
         * removeCard runs before the attachment check, and hideLoading and handleError only after
         * it. The as? cast yields null for any throwable that is not a RetrofitException, so
         * handleError may receive null. The bundle keys match the ones onAuthRefreshed reads.
         */
        private fun onCarouselEventsError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            // CAROUSEL_EVENTS is the type that onAuthRefreshed maps back to loadCarouselEvents.
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.CAROUSEL_EVENTS.type)
        }

        /**
         * Handles the banner carousel response, shown with showContentCarousel.
         */
        private fun onContentCarouselLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ContentCarouselBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showContentCarousel(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported under BANNER_CAROUSEL, so a replay calls loadBannerCarousel rather than a
         * method named after the content carousel.
         */
        private fun onContentCarouselError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.BANNER_CAROUSEL.type)
        }

        /**
         * Web view result. Null data removes the card instead of showing it.
         */
        private fun onWebViewLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: WebViewBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showWebView(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Same removal, attachment check and bundle as the other card errors, under WEB_VIEW.
         */
        private fun onWebViewError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.WEB_VIEW.type)
        }

        /**
         * Staggered text result, shown with showStaggeredText.
         */
        private fun onStaggeredTextLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: StaggeredTextBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showStaggeredText(it.data!!, position, it.newPosition)
            }
        }

        /**
         * The failure bundle lets onAuthRefreshed rerun loadStaggeredText with the same arguments.
         */
        private fun onStaggeredTextError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.STAGGERED_TEXT.type)
        }

        /**
         * Result of loadCarouselCardsWithText, shown with showCarouselCardsWithText.
         */
        private fun onCarouselCardsWithTextLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: CarouselCardsWithTextBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showCarouselCardsWithText(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported as CAROUSEL_CARDS_WITH_TEXT_1 for a replay of loadCarouselCardsWithText.
         */
        private fun onCarouselCardsWithTextError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.CAROUSEL_CARDS_WITH_TEXT_1.type)
        }

        /**
         * Runs without an attachment check. The response body is not read: any success simply
         * hides the dialog loading and reports the update.
         */
        private fun onSubmitSucceeded(presenter: WelleNiaPresenter<*>, it: BaseResponseModel) {
            presenter.getView().hideDialogLoading()
            presenter.getView().onSubCategoriesUpdated()
        }

        /**
         * Goes to onError, not handleError, with null as its second argument. So no replay bundle
         * or type is produced for a failed submission.
         */
        private fun onSubmitError(presenter: WelleNiaPresenter<*>, it: Throwable) {
            presenter.getView().hideDialogLoading()
            presenter.onError((it as? RetrofitException), null)
        }

        /**
         * Result of loadCourseImageCarouselDescription, shown with showCarouselFeaturedCard.
         */
        private fun onCarouselFeaturedCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: CarouselFeaturedCardBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showCarouselFeaturedCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * The type here is COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG, which leads a replay back to
         * loadCourseImageCarouselDescription.
         */
        private fun onCarouselFeaturedCardError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.COURSE_IMAGE_CAROUSEL_DESCRIPTION_TAG.type)
        }

        /**
         * Safety-net results have no position, so null data just leaves the view as it is instead
         * of removing a card.
         */
        private fun onSafetyNetLoaded(presenter: WelleNiaPresenter<*>, it: SafetyNetBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            it.data?.let {
                presenter.getView().showSafetyNet(it)
            }
        }

        /**
         * Only the attachment check runs; the throwable is neither shown nor passed on.
         */
        private fun onSafetyNetError(presenter: WelleNiaPresenter<*>, it: Throwable) {
            if (!presenter.isViewAttached()) return
        }

        /**
         * The safe calls pass null to showCards when data or withAuth is absent, and null for the
         * flag when data is absent, so showCards receives nullable values.
         */
        private fun onFetchCardsLoaded(presenter: WelleNiaPresenter<*>, it: FetchCardsResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.getView().showCards(it.data?.withAuth?.cards, it.data?.isFromRenderedData())
        }

        /**
         * When data is null the let block is skipped and the elvis branch removes the card.
         */
        private fun onPurchaseCourseLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: PurchaseCourseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            it.data?.let { data ->
                presenter.getView().showPurchaseCourse(data, position, it.newPosition)
            } ?: presenter.getView().removeCard(position)

        }

        /**
         * Reported as PURCHASE_COURSE_DESIGN_CARD together with the usual query, cache key and
         * position.
         */
        private fun onPurchaseCourseError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.PURCHASE_COURSE_DESIGN_CARD.type)
        }

        /**
         * Stats card result, shown with showStatsCard.
         */
        private fun onStatsCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: StatsCardBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showStatsCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * STATS lets onAuthRefreshed call loadStats again with the saved arguments.
         */
        private fun onStatsCardError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.STATS.type)
        }

        /**
         * Focus content result, shown with showFocusContent.
         */
        private fun onFocusContentLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: FocusContentBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showFocusContent(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Bundle and FOCUS_CONTENT type for a replay of loadFocusContent.
         */
        private fun onFocusContentError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.FOCUS_CONTENT.type)
        }

        /**
         * Result of loadListingWithoutFilter, shown with showListingWithoutFilter.
         */
        private fun onListingWithoutFilterLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ListingWithoutFilterBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showListingWithoutFilter(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported as LISTING_WITHOUT_FILTER_SORT.
         */
        private fun onListingWithoutFilterError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.LISTING_WITHOUT_FILTER_SORT.type)
        }

        /**
         * Continue card result, passed to showContinueLearning.
         */
        private fun onContinueLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ContinueBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showContinueLearning(it.data!!, position, it.newPosition)
            }
        }

        /**
         * CONTINUE maps back to loadContinue in onAuthRefreshed.
         */
        private fun onContinueError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.CONTINUE.type)
        }

        /**
         * Result of loadFeedbackContentRating, shown with showCourseFeedback.
         */
        private fun onCourseFeedbackLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: CourseFeedbackBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showCourseFeedback(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported under FEEDBACK_CONTENT_RATING so the rating card can be reloaded.
         */
        private fun onFeedbackContentRatingError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.FEEDBACK_CONTENT_RATING.type)
        }

        /**
         * Result of loadCourseListingFilterSort, shown with showCourseListing.
         */
        private fun onCourseListingCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: CourseListingCardBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showCourseListing(it.data!!, position, it.newPosition)
            }
        }

        /**
         * COURSE_LISTING_FILTER_SORT_1 routes a replay back to loadCourseListingFilterSort.
         */
        private fun onCourseListingFilterSortError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.COURSE_LISTING_FILTER_SORT_1.type)
        }

        /**
         * Text list result, shown with showTextList.
         */
        private fun onTextListLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: TextListBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showTextList(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported as TEXT_LIST, the type that reruns loadTextList.
         */
        private fun onTextListError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.TEXT_LIST.type)
        }

        /**
         * Fixed card result, shown with showFixed.
         */
        private fun onFixedLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: FixedBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showFixed(it.data!!, position, it.newPosition)
            }
        }

        /**
         * FIXED maps back to loadFixed.
         */
        private fun onFixedError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.FIXED.type)
        }

        /**
         * Result of loadListingVideos, shown with showKycVideos.
         */
        private fun onKycVideoCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: KycVideoCardResposeModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showKycVideos(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported as LISTING_VIDEOS, so a replay goes to loadListingVideos.
         */
        private fun onKycVideoError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.LISTING_VIDEOS.type)
        }

        /**
         * Empty resource result. A response whose data is null removes the card like any other.
         */
        private fun onEmptyResourceLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: EmptyResourceBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showEmptyResource(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported under EMPTY_RESOURCE for a replay of loadEmptyResource.
         */
        private fun onEmptyResourceError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.EMPTY_RESOURCE.type)
        }

        /**
         * Result of loadZenteLix, shown with showEzCredCard.
         */
        private fun onEzCredCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: EzCredCardResposeModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showEzCredCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * EZ_CREDIT routes a replay back to loadZenteLix.
         */
        private fun onEzCredCardError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.EZ_CREDIT.type)
        }

        /**
         * Info card result, shown with showInfo.
         */
        private fun onInfoLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: InfoBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showInfo(it.data!!, position, it.newPosition)
            }
        }

        /**
         * INFO_1 maps back to loadInfo.
         */
        private fun onInfoError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.INFO_1.type)
        }

        /**
         * Inline video result, shown with showInlineVideo.
         */
        private fun onInlineVideoLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: InlineVideoResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showInlineVideo(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported with the JW_INLINE_LIST type and the usual bundle.
         */
        private fun onInlineVideoError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.JW_INLINE_LIST.type)
        }

        /**
         * Takes the same ShareCardBaseResponseModel as the share handlers, but shows it as a
         * simple CTA heading.
         */
        private fun onSimpleCtaLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ShareCardBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showSimpleCtaHeading(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported as SIMPLE_CTA_HEADING, which reruns loadSimpleCtaHeading.
         */
        private fun onSimpleCtaError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.SIMPLE_CTA_HEADING.type)
        }

        /**
         * Share card result, shown with showShareCard.
         */
        private fun onShareCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ShareCardBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showShareCard(it.data!!, position, it.newPosition)
            }
        }

        /**
         * SHARE routes a replay to loadShare.
         */
        private fun onShareCardError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.SHARE.type)
        }

        /**
         * Result of loadDynamicCardCommon. When data is null the let block is skipped and the
         * elvis branch removes the card.
         */
        private fun onDynamicCardCommonLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: DynamicCardCommonResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            it.data?.let { data ->
                presenter.getView().showDynamicCardCommon(data, position, it.newPosition)
            } ?: presenter.getView().removeCard(position)

        }

        /**
         * The type is whatever the caller of loadDynamicCardCommon supplied, so the bundle is
         * replayed only if onAuthRefreshed has a branch for that string.
         */
        private fun onDynamicCardCommonError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, type: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, type)
        }

        /**
         * Sets responseStatus to 0 on the received model itself before passing it on, so the
         * callback can tell success from the failure model. No loading indicator is touched.
         */
        private fun onItemScheduleCardLoaded(presenter: WelleNiaPresenter<*>, callback: (ItemYourScheduleCardResponseModel) -> Unit, it: ItemYourScheduleCardResponseModel) {
            if (!presenter.isViewAttached()) return
            it.responseStatus = 0
            callback(it)
        }

        /**
         * The callback is invoked first with a new model whose responseStatus is 1, so the caller
         * learns of the failure even if no replay follows.
         */
        private fun onItemScheduleCardError(presenter: WelleNiaPresenter<*>, callback: (ItemYourScheduleCardResponseModel) -> Unit, query: String, it: Throwable) {
            if (!presenter.isViewAttached()) return
            callback(ItemYourScheduleCardResponseModel().apply {
                responseStatus = 1
            })
            // After an auth refresh the schedule item is asked for again, with this query and
            // callback.
            presenter.itemScheduleCallback = callback
            // Only QUERY is stored, with no position or cache key. onAuthRefreshed's
            // FETCH_ITEM_SCHEDULE_API branch reads just that query and uses the stored callback.
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
            }, "FETCH_ITEM_SCHEDULE_API")
        }

        /**
         * Result of loadScheduleCard. Data goes to showScheduleCard; null data skips the let block
         * and removes the card.
         */
        private fun onDynamicScheduleCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: DynamicScheduleCardResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            it.data?.let { data ->
                presenter.getView().showScheduleCard(data, position, it.newPosition)
            } ?: presenter.getView().removeCard(position)
        }

        /**
         * Reported under UPCOMING_LIVE_CLASSES with the usual bundle.
         */
        private fun onDynamicScheduleCardError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.UPCOMING_LIVE_CLASSES.type)
        }

        /**
         * The home fetch has no position, so no card is removed. Only loading is hidden, and the
         * query is saved under FETCH_HOME_QUERY, the key onAuthRefreshed reads for
         * FETCH_HOME_CARDS_API.
         */
        private fun onFetchCardsError(presenter: WelleNiaPresenter<*>, query: String, it: Throwable) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("FETCH_HOME_QUERY", query)
            }, "FETCH_HOME_CARDS_API")
        }

        /**
         * Result of loadFeedbackStar, shown with showFeedback.
         */
        private fun onFeedbackLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: FeedbackBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showFeedback(it.data!!, position, it.newPosition)
            }
        }

        /**
         * FEEDBACK_STAR maps back to loadFeedbackStar.
         */
        private fun onFeedbackStarError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.FEEDBACK_STAR.type)
        }

        /**
         * Onboarding progress result, shown with showOnboardingProgress.
         */
        private fun onOnboardingProcessLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: OnboardingProcessModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showOnboardingProgress(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported as ONBOARDING_PROGESS, which onAuthRefreshed maps back to
         * loadOnboardingProcess.
         */
        private fun onOnboardingProcessError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.ONBOARDING_PROGESS.type)
        }

        /**
         * Result of loadShareApp, shown with showShareAppNew.
         */
        private fun onShareAppLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ShareCardBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showShareAppNew(it.data!!, position, it.newPosition)
            }
        }

        /**
         * SHARE_APP_NEW routes a replay to loadShareApp rather than loadShare.
         */
        private fun onShareAppError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.SHARE_APP_NEW.type)
        }

        /**
         * Result of loadLiveClasses, shown with showLiveClasses.
         */
        private fun onLiveClassesMainLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: LiveClassesMainResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showLiveClasses(it.data!!, position, it.newPosition)
            }
        }

        /**
         * Reported with the LIVE card type and the usual bundle.
         */
        private fun onLiveClassesMainError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.LIVE.type)
        }

        /**
         * Result of loadLiveClassesNew. Null data skips the let block and the elvis branch removes
         * the card.
         */
        private fun onLiveClassesNewLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: LiveClassesNewResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            it.data?.let { data ->
                presenter.getView().showLiveClassesNew(data, position, it.newPosition)
            } ?: presenter.getView().removeCard(position)
        }

        /**
         * Reported under UPCOMING_LIVE_CLASSES, the same type as schedule card failures.
         */
        private fun onLiveClassesNewError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.UPCOMING_LIVE_CLASSES.type)
        }

        /**
         * Payment carousel result, shown with showPaymentCarousel.
         */
        private fun onPaymentCarouselLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: PaymentCarouselBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showPaymentCarousel(it.data!!, position, it.newPosition)
            }
        }

        /**
         * PAYMENT_CAROUSEL_CARDS maps back to loadPaymentCarousel.
         */
        private fun onPaymentCarouselError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.PAYMENT_CAROUSEL_CARDS.type)
        }

        /**
         * Action carousel result, shown with showActionCarousel.
         */
        private fun onActionCarouselLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: ActionCarouselBaseResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showActionCarousel(it.data!!, position, it.newPosition)
            }
        }

        /**
         * ACTION_CAROUSEL routes a replay to loadActionCarousel.
         */
        private fun onActionCarouselError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.ACTION_CAROUSEL.type)
        }

        /**
         * Games listing result, shown with showGames.
         */
        private fun onGamesCardLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: GamesCardResposeModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (it.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showGames(it.data!!, position, it.newPosition)
            }
        }

        /**
         * GAMES_LISTING maps back to loadGamesListing.
         */
        private fun onGamesCardError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.GAMES_LISTING.type)
        }

        /**
         * Result of loadCourseImageCarouselNew. The parameter is named response rather than it,
         * but it follows the same show or remove rule as the others.
         */
        private fun onCarouselCardNewLoaded(presenter: WelleNiaPresenter<*>, position: Int, response: CarouselCardNewResponse) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            if (response.data == null) {
                presenter.getView().removeCard(position)
            } else {
                presenter.getView().showCarouselCardNew(response.data!!, position, response.newPosition)
            }
        }

        /**
         * COURSE_IMAGE_CAROUSEL_NEW routes a replay to loadCourseImageCarouselNew.
         */
        private fun onCarouselCardNewError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.COURSE_IMAGE_CAROUSEL_NEW.type)
        }

        /**
         * Result of loadStatsTiles. Data goes to showStatsTiles; null data skips the let block and
         * removes the card.
         */
        private fun onStatsTilesLoaded(presenter: WelleNiaPresenter<*>, position: Int, it: StatsTilesResponseModel) {
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            it.data?.let { data ->
                presenter.getView().showStatsTiles(data, position, it.newPosition)
            } ?: presenter.getView().removeCard(position)

        }

        /**
         * Reported as STATS_TILES_CARD, which onAuthRefreshed maps back to loadStatsTiles with the
         * saved query, position and cache key.
         */
        private fun onStatsTilesError(presenter: WelleNiaPresenter<*>, position: Int, query: String?, cacheKey: String?, it: Throwable) {
            presenter.getView().removeCard(position)
            if (!presenter.isViewAttached()) return
            presenter.getView().hideLoading()
            presenter.handleError((it as? RetrofitException), Bundle().apply {
                putString("QUERY", query)
                putString("CACHE_KEY", cacheKey)
                putInt("POSITION", position)
            }, AppConstants.CardType.STATS_TILES_CARD.type)
        }
    }
}
