/*
 * Loads paged video templates for a type string, along with the video collateral filters, and
 * publishes each outcome as a Resource through LiveData. Both requests take the access token from
 * DataManager, run on the io scheduler, are delivered on the ui scheduler and join
 * compositeDisposable. fetchVideoTemplates sends offset and pageSize, and the success or error
 * callback then updates offset, hasMore and loading. Failures are published as errors and also
 * passed to handleError.
 */
package app.marketing

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.UserBaseModel
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.videos.VideoCollateralFiltersResponse
import co.valmera.app.data.model.grow.videos.VideoTemplates
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import app.ui.view.ViewUtils
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager

class VideoTemplatesViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), CommonView by base {

    private var videoTemplatesResult = MutableLiveData<Resource<VideoTemplates>>()
    private var videoFiltersResult = MutableLiveData<Resource<VideoCollateralFiltersResponse>>()

    private var selectedTag: MarketingFilterTag? = null
    /**
     * offset advances by pageSize only after a full page. hasMore stays false until resetPaging
     * runs or a full page arrives. loading spans from the start of a fetch to its callback, and
     * callers read these fields through getHasMore and getLoading.
     */
    private var offset: Int = 0
    private var hasMore: Boolean = false
    private var loading: Boolean = false
    private val pageSize = 20
    init {
        base.attachView(this)
    }

    fun getHasMore(): Boolean = hasMore

    fun getLoading(): Boolean = loading

    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    /**
     * Only a response whose templateCategories list has entries counts as success; an empty list
     * is published as an exception.
     */
    private fun onVideoFiltersLoaded(response: VideoCollateralFiltersResponse) {
        if (ViewUtils.isGreaterThan(response.videoFilters.templateCategories?.size, 0)) {
            videoFiltersResult.value = Resource.success(response)
        } else {
            videoFiltersResult.value = Resource.exception(Exception("Error Occurred"))
        }
    }

    /**
     * A throwable that is not a RetrofitException becomes null here, for both the wrapper and
     * handleError.
     */
    private fun onVideoFiltersError(t: Throwable?) {
        val error = t as? RetrofitException
        videoFiltersResult.value = Resource.error(NetworkErrorWrapper(error))
        handleError(error, null, API_POSTER_FILTER_TAGS)
    }

    /**
     * Success requires the status string to be exactly "success"; any other value is published as
     * an exception. Paging still follows the item count either way. With pageSize 20, a page of 20
     * items moves offset from 0 to 20, while 5 items or a null list clear hasMore.
     */
    private fun onVideoTemplatesLoaded(isRefresh: Boolean, response: VideoTemplates) {
        response.setToClear(isRefresh)

        if (response.status == "success") {
            videoTemplatesResult.value = Resource.success(response)
        } else {
            videoTemplatesResult.value = Resource.exception(Exception("Error occurred"))
        }
        // A page shorter than pageSize is the last one
        if (ViewUtils.isGreaterThan(pageSize, response.videoTemplates?.size ?: 0)) {
            hasMore = false
        } else {
            hasMore = true
            offset += pageSize
        }
        loading = false
    }

    /**
     * Only loading is reset; offset and hasMore keep their values, so a retry without refresh
     * requests the same page.
     */
    private fun onVideoTemplatesError(t: Throwable?) {
        val error: RetrofitException? = t as? RetrofitException
        videoTemplatesResult.value = Resource.error(NetworkErrorWrapper(error))
        handleError(error, null, API_GET_VIDEO_TEMPLATES)

        loading = false
    }

    fun getVideoFiltersResult(): LiveData<Resource<VideoCollateralFiltersResponse>> = videoFiltersResult

    fun getSelectedTag(): MarketingFilterTag? = selectedTag

    fun setSelectedTag(tag: MarketingFilterTag?) {
        selectedTag = tag
    }

    fun getVideoTemplatesResult(): LiveData<Resource<VideoTemplates>> = videoTemplatesResult

    /**
     * A refresh resets paging before offset is read, so it always sends offset 0. Loading is
     * posted before the request starts.
     */
    fun fetchVideoTemplates(type: String, isRefresh: Boolean) {
        loading = true
        if (isRefresh) resetPaging()
        videoTemplatesResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getVideoTemplates(
                dataManager.getAccessToken(),
                type,
                pageSize,
                offset
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { videoTemplates -> onVideoTemplatesLoaded(isRefresh, videoTemplates) },
                    this::onVideoTemplatesError
                )
        )
    }

    fun fetchVideoFilters() {
        videoFiltersResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getVideoCollateralFilters(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::onVideoFiltersLoaded, this::onVideoFiltersError)
        )
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(e, bundle, tag)
    }

    override fun isTeacher() = base.isTeacher()

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        base.onAuthRefreshed(bundle, tag)
    }

    override fun getUser(): UserBaseModel = base.getUser()

    /**
     * The tags identify the failing request in handleError; the filter request reports under
     * API_POSTER_FILTER_TAGS.
     */
    companion object {
        private const val API_POSTER_FILTER_TAGS = "API_POSTER_FILTER_TAGS"
        private const val API_GET_VIDEO_TEMPLATES = "API_GET_VIDEO_TEMPLATES"
    }
}
