/*
 * Loads a paged poster list and the poster filter tags, and submits a poster action, publishing
 * each outcome as a Resource through its own LiveData. Every request takes the access token from
 * DataManager, runs on the io scheduler, is delivered on the ui scheduler and is added to
 * compositeDisposable. fetchPosters reads offset, and the poster callbacks update offset, hasMore
 * and loading afterwards. Each error handler both publishes the failure and passes it to
 * handleError with its own tag.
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
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.grow.common.MarketingFilterTag
import co.valmera.app.data.model.grow.common.PosterFilterTagsResponseModel
import co.valmera.app.data.model.grow.posters.PostersModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.nick.ttqov.R
import app.ui.view.ViewUtils
import javax.inject.Inject
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager

class PostersViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), CommonView by base {

    /**
     * offset advances by PAGE_SIZE only after a full page. hasMore stays false until resetPaging
     * runs or a full page arrives. loading is true from the start of a fetch until either callback
     * ends, and fetchPosters does not check it itself; callers read it through getLoading.
     */
    private var offset: Int = 0
    private var hasMore: Boolean = false
    private var loading: Boolean = false

    /**
     * Loading is posted before the tag and poster requests, while the action request posts only
     * its outcome.
     */
    private val postersResult = MutableLiveData<Resource<PostersModel>>()
    private var filterTagsResult = MutableLiveData<Resource<PosterFilterTagsResponseModel>>()
    private var actionResult = MutableLiveData<Resource<BaseResponseModel>>()

    /**
     * Kept only for callers; fetchPosters takes its tag id as an argument instead of reading this.
     */
    private var selectedTag: MarketingFilterTag? = null

    init {
        base.attachView(this)
    }

    fun getHasMore(): Boolean = hasMore

    fun getLoading(): Boolean = loading

    /**
     * fetchPosters calls this on refresh, so the next request starts at offset 0 and hasMore is
     * true until a response says otherwise.
     */
    fun resetPaging() {
        offset = 0
        hasMore = true
    }

    /**
     * Sends the poster id to the action endpoint; the outcome goes to actionResult, and failures
     * are also passed to handleError.
     */
    fun fetchPoster(posterId: Int) {
        compositeDisposable.add(
            dataManager.submitPosterAction(dataManager.getAccessToken(), buildPosterIdParams(posterId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::onActionSuccess, this::onActionError)
        )
    }

    private fun onActionSuccess(response: BaseResponseModel) {
        actionResult.value = Resource.success(response)
    }

    /**
     * A throwable that is not a RetrofitException becomes null here, so both the wrapper and
     * handleError receive null.
     */
    private fun onActionError(t: Throwable?) {
        val error = t as? RetrofitException
        actionResult.value = Resource.error(NetworkErrorWrapper(error))
        handleError(error, null, API_POSTER_ACTION)
    }

    fun fetchFilterTags() {
        filterTagsResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getPosterFilterTags(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(this::onFilterTagsLoaded, this::onFilterTagsError)
        )
    }

    /**
     * A response with no tags is still published as an exception, so observers see success only
     * when at least one tag arrived.
     */
    private fun onFilterTagsLoaded(response: PosterFilterTagsResponseModel) {
        if (ViewUtils.isGreaterThan(response.marketingFilterTags?.size, 0)) {
            filterTagsResult.value = Resource.success(response)
        } else {
            filterTagsResult.value = Resource.exception(Exception("Error Occurred"))
        }
    }

    private fun onFilterTagsError(t: Throwable?) {
        val error = t as? RetrofitException
        filterTagsResult.value = Resource.error(NetworkErrorWrapper(error))
        handleError(error, null, API_POSTER_FILTER_TAGS)
    }

    /**
     * Paging is reset before offset is read, so a refresh always asks for the first page. For
     * example, after two full pages offset is 40, and a refresh sends 0 instead.
     */
    fun fetchPosters(filterTagId: Int, isRefresh: Boolean) {
        loading = true
        if (isRefresh) resetPaging()
        postersResult.value = Resource.loading()

        compositeDisposable.add(
            dataManager.getPosters(
                dataManager.getAccessToken(),
                filterTagId,
                PAGE_SIZE,
                offset
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { posters -> onPostersLoaded(isRefresh, posters) },
                    this::onPostersError
                )
        )
    }

    /**
     * isRefresh is handed to the response through setToClear before publishing, so observers
     * receive it with the data. With PAGE_SIZE 20, a page of 20 sets hasMore and moves offset from
     * 0 to 20. A later page of 7 clears hasMore and leaves offset at 20. A null response counts as
     * size 0 and also clears hasMore.
     */
    private fun onPostersLoaded(isRefresh: Boolean, response: PostersModel?) {
        response?.setToClear(isRefresh)

        if (response != null) {
            postersResult.value = Resource.success(response)
        } else {
            postersResult.value = Resource.error(Error(ValmeraApplication.context.getString(R.string.error_occured)))
        }
        // A page shorter than PAGE_SIZE is the last one
        if (ViewUtils.isGreaterThan(PAGE_SIZE, response?.data?.size ?: 0)) {
            hasMore = false
        } else {
            hasMore = true
            offset += PAGE_SIZE
        }
        loading = false
    }

    /**
     * Only loading changes among the paging fields, so a retry without refresh asks for the same
     * offset again.
     */
    private fun onPostersError(t: Throwable?) {
        val error = t as? RetrofitException
        handleError(error, null, API_POSTER_LIST)
        loading = false
        postersResult.value = Resource.error(NetworkErrorWrapper(error))
    }

    /**
     * Builds the body for submitPosterAction: a JSON object with the single property posterId,
     * such as {"posterId": 12}.
     */
    fun buildPosterIdParams(posterId: Int): JsonObject {
        val params = JsonObject()
        params.addProperty("posterId", posterId)
        return params
    }

    fun getPostersResult(): LiveData<Resource<PostersModel>> = postersResult

    fun getFilterTagsResult(): LiveData<Resource<PosterFilterTagsResponseModel>> = filterTagsResult

    fun getActionResult(): LiveData<Resource<BaseResponseModel>> = actionResult

    fun getSelectedTag(): MarketingFilterTag? = selectedTag

    fun setSelectedTag(tag: MarketingFilterTag?) {
        selectedTag = tag
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    override fun handleError(e: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(e, bundle, tag)
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        base.onAuthRefreshed(bundle, tag)
    }

    override fun checkPermissions(vararg permissions: String) = base.checkPermissions(*permissions)

    override fun isTeacher() = base.isTeacher()

    /**
     * PAGE_SIZE is both the limit sent with each poster request and the threshold for the last
     * page. The tags identify the failing request in handleError.
     */
    companion object {
        private const val PAGE_SIZE = 20
        private const val API_POSTER_LIST = "API_POSTER_LIST"
        private const val API_POSTER_FILTER_TAGS = "API_POSTER_FILTER_TAGS"
        private const val API_POSTER_ACTION = "API_POSTER_ACTION"
    }
}
