/*
 * Loads a batch's detail, its tab order, and the status of a resource identified by a YouTube key
 * and batch code. Each result is published as a Resource (loading, then success or error) on its
 * own LiveData. Every fetch checks its input, subscribes on the io scheduler, observes on ui, and
 * adds the subscription to the shared CompositeDisposable. On failure, the error handler passes
 * handleError a Bundle holding the request arguments plus a tag, and onAuthRefreshed reads that
 * tag and bundle back to repeat the same call. CommonView is delegated to base, which gets this
 * view model attached during construction.
 */
package app.batch.ui

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import data.DataManager
import app.mvp.CommonView
import app.mvp.NetworkErrorWrapper
import app.mvp.Resource
import scheduler.SchedulerProvider
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.batch.list.BatchDetailResponseModel
import co.valmera.app.data.model.batch.list.BatchList
import co.valmera.app.data.model.batch.list.ResourceStatusResponseModel
import co.valmera.app.data.model.batch.overview.Timing
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.days.Day
import co.valmera.app.data.model.login_signup_otp.OrganizationDetails
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import io.reactivex.disposables.CompositeDisposable
import rebus.permissionutils.PermissionEnum
import javax.inject.Inject

class BatchDetailViewModel @Inject constructor(
    private val dataManager: DataManager,
    private val compositeDisposable: CompositeDisposable,
    private val schedulerProvider: SchedulerProvider,
    private val base: BaseView
) : ViewModel(), CommonView by base {
    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this runs before
     * the LiveData fields below exist; anything attachView calls back into would see them unset.
     */
    init {
        base.attachView(this)
    }

    /**
     * These three streams are mutable only inside the class; callers observe them through the
     * LiveData getters.
     */
    private val batchDetail = MutableLiveData<Resource<BatchList>>()
    private val resourceStatus = MutableLiveData<Resource<ResourceStatusResponseModel>>()
    private val batchTabsOrder = MutableLiveData<Resource<BatchTabsOrderSettings>>()

    /**
     * Both arguments must be non-empty, which makes the !! below hold. For example, an empty
     * youtubeKey publishes the invalid-link error at once, with no loading state and no request.
     */
    fun fetchResourceStatus(youtubeKey: String?, batchCode: String?) {
        if (youtubeKey.isNullOrEmpty().not() && batchCode.isNullOrEmpty().not()) {
            resourceStatus.value = Resource.loading()
            compositeDisposable.add(dataManager.getResourceStatus(dataManager.getAuthToken(), youtubeKey!!, batchCode!!)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onResourceStatusLoaded(youtubeKey, this, it) },
                    { onResourceStatusError(batchCode, youtubeKey, this, it) }
                ))
        } else {
            resourceStatus.value =
                Resource.error(Error(ValmeraApplication.instance.getString(R.string.invalid_link_message)))
        }
    }

    /**
     * The API_BATCH_DETAIL tag covers both batch detail and tab order, so the bundle key decides
     * which call repeats. A bundle holding both keys repeats both. For batch detail the stored
     * code fills both arguments.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        if (API_BATCH_DETAIL == tag) {
            if (bundle != null && bundle.containsKey(EXTRA_BATCH_CODE)) {
                fetchBatchDetail(
                    bundle.getString(EXTRA_BATCH_CODE),
                    bundle.getString(EXTRA_BATCH_CODE)
                )
            }
            if (bundle != null && bundle.containsKey(EXTRA_BATCH_TABS)) {
                fetchBatchTabsOrder(bundle.getString(EXTRA_BATCH_TABS))
            }
        }
        if (API_RESOURCE_STATUS == tag) {
            if (bundle != null) {
                var batchCode: String? = null
                var youtubeKey: String? = null
                // Both keys are required. A bundle with only one of them leaves both locals null,
                // so nothing is re-fetched.
                if (bundle.containsKey(EXTRA_BATCH_CODE) && bundle.containsKey(EXTRA_YOUTUBE_KEY)) {
                    batchCode = bundle.getString(EXTRA_BATCH_CODE)
                    youtubeKey = bundle.getString(EXTRA_YOUTUBE_KEY)
                }

                if (batchCode != null && youtubeKey != null) {
                    fetchResourceStatus(youtubeKey, batchCode)
                }
            }
        }
    }

    /**
     * The response is tagged with the key it was requested for before success is published.
     */
    private fun onResourceStatusLoaded(
        youtubeKey: String?,
        viewModel: BatchDetailViewModel,
        response: ResourceStatusResponseModel
    ) {
        response.setYoutubeKey(youtubeKey)
        viewModel.resourceStatus.value = Resource.success(response)
    }

    /**
     * A throwable that is not a RetrofitException casts to null, and that null reaches both
     * handleError and the wrapper. The bundle stores both arguments under API_RESOURCE_STATUS so a
     * refresh can repeat the request.
     */
    private fun onResourceStatusError(
        batchCode: String?,
        youtubeKey: String?,
        viewModel: BatchDetailViewModel,
        throwable: Throwable
    ) {
        val retrofitException = throwable as? RetrofitException
        val bundle = Bundle()
        bundle.putString(EXTRA_BATCH_CODE, batchCode)
        bundle.putString(EXTRA_YOUTUBE_KEY, youtubeKey)
        viewModel.handleError(retrofitException, bundle, API_RESOURCE_STATUS)
        viewModel.resourceStatus.value = Resource.error(NetworkErrorWrapper(retrofitException))
    }

    /**
     * Only customBatchCode is checked and sent, together with the auth token, org id and user
     * type. A null or empty code publishes error(null) without a loading state.
     */
    fun fetchBatchDetail(customBatchCode: String?, batchCode: String?) {
        if (customBatchCode.isNullOrEmpty()) {
            batchDetail.value = Resource.error(null)
            return
        }

        batchDetail.value = Resource.loading()
        compositeDisposable.add(dataManager.getBatchDetail(
            dataManager.getAuthToken(),
            dataManager.getOrgId(),
            dataManager.getUserType(),
            customBatchCode!!
        )
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onBatchDetailLoaded(this, it) },
                { onBatchDetailError(customBatchCode, this, it) }
            ))
    }

    fun getBatchDetail(): LiveData<Resource<BatchList>> {
        return batchDetail
    }

    fun getBatchTabsOrder(): LiveData<Resource<BatchTabsOrderSettings>> {
        return batchTabsOrder
    }

    /**
     * A null or empty code publishes error(null) and returns. Otherwise the request carries the
     * auth token and the code.
     */
    fun fetchBatchTabsOrder(batchCode: String?) {
        if (batchCode.isNullOrEmpty()) {
            batchTabsOrder.value = Resource.error(null)
            return
        }

        batchTabsOrder.value = Resource.loading()
        compositeDisposable.add(dataManager.getBatchTabsOrder(dataManager.getAuthToken(), batchCode!!)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe(
                { onTabsOrderLoaded(this, it) },
                { onTabsOrderError(batchCode, this, it) }
            )
        )
    }

    fun getResourceStatus(): LiveData<Resource<ResourceStatusResponseModel>> {
        return resourceStatus
    }

    /**
     * True only for a non-null id equal to the data manager's selected tab id. For example,
     * selected 3 with tabId 3 gives true, and tabId null gives false.
     */
    fun isValidTabId(tabId: Int?): Boolean {
        return tabId != null && tabId == dataManager.getSelectedTabId() && tabId == dataManager.getSelectedTabId()
    }

    /**
     * Adds one Timing per selected day, in list order, from its number, start time and end time.
     * For example, Monday selected and Tuesday not gives a single Timing for Monday. No selected
     * days gives an empty list.
     */
    fun toTimings(days: ArrayList<Day>): ArrayList<Timing> {
        val timings = ArrayList<Timing>()
        if (Day.getSelectedDaysCount(days) > 0) {
            for (day in days) {
                if (day.isSelected) {
                    timings.add(Timing(day.dayNumber, day.dayStartTime, day.dayEndTime))
                }
            }
        }
        return timings
    }

    /**
     * With no organization details this is false. Otherwise it is true only when
     * isResourcesFeature equals the YES API value.
     */
    fun isResourcesEnabled(): Boolean {
        return if (getOrganizationDetails() == null) {
            false
        } else getOrganizationDetails()!!.isResourcesFeature == AppConstants.ApiValue.YES.value
    }

    fun getDataManager(): DataManager {
        return dataManager
    }

    /**
     * These overrides forward each call to base, the same object CommonView is delegated to.
     */
    override fun isTeacher(): Boolean {
        return base.isTeacher()
    }

    override fun getOrganizationDetails(): OrganizationDetails? {
        return base.getOrganizationDetails()
    }

    override fun getSelectedOrganization(): OrganizationDetails? {
        return base.getSelectedOrganization()
    }

    override fun handleError(retrofitException: RetrofitException?, bundle: Bundle?, tag: String?) {
        base.handleError(retrofitException, bundle, tag)
    }

    override fun isFreeTrial(): Boolean {
        return base.isFreeTrial()
    }

    override fun checkPermissions(vararg permissions: String): Array<PermissionEnum> {
        return base.checkPermissions(*permissions)
    }

    override fun setProgressVisible(visible: Boolean) {
        base.setProgressVisible(visible)
    }

    override fun isFirstLaunch(): Boolean {
        return base.isFirstLaunch()
    }

    /**
     * A successful call whose data is null is still published as error(null), so observers only
     * see success with a non-null BatchList.
     */
    private fun onBatchDetailLoaded(
        viewModel: BatchDetailViewModel,
        response: BatchDetailResponseModel<BatchList>
    ) {
        if (response.data != null) {
            viewModel.batchDetail.value = Resource.success(response.data)
        } else {
            viewModel.batchDetail.value = Resource.error(null)
        }
    }

    /**
     * The code is stored under EXTRA_BATCH_CODE with the API_BATCH_DETAIL tag, which
     * onAuthRefreshed reads to call fetchBatchDetail again.
     */
    private fun onBatchDetailError(
        customBatchCode: String?,
        viewModel: BatchDetailViewModel,
        throwable: Throwable
    ) {
        val retrofitException: RetrofitException? = throwable as? RetrofitException
        val bundle = Bundle()
        bundle.putString(EXTRA_BATCH_CODE, customBatchCode)
        viewModel.handleError(
            retrofitException, bundle,
            API_BATCH_DETAIL
        )
        viewModel.batchDetail.value = Resource.error(NetworkErrorWrapper(retrofitException))
    }

    /**
     * The settings are published exactly as received, with no null check.
     */
    private fun onTabsOrderLoaded(
        viewModel: BatchDetailViewModel,
        response: BatchTabsOrderSettings
    ) {
        viewModel.batchTabsOrder.value = Resource.success(response)
    }

    private fun onTabsOrderError(
        batchCode: String?,
        viewModel: BatchDetailViewModel,
        throwable: Throwable
    ) {
        val retrofitException = throwable as? RetrofitException
        val bundle = Bundle()
        // This tag is API_BATCH_DETAIL with the key EXTRA_BATCH_TABS, and onAuthRefreshed reads
        // EXTRA_BATCH_TABS for that tag. So a refresh after this error re-fetches the tab order.
        bundle.putString(EXTRA_BATCH_TABS, batchCode)
        viewModel.handleError(
            retrofitException, bundle,
            API_BATCH_DETAIL
        )
        viewModel.batchTabsOrder.value = Resource.error(NetworkErrorWrapper(retrofitException))
    }

    /**
     * Tags and bundle keys are shared between the error handlers that write them and
     * onAuthRefreshed that reads them. The string values must stay identical on both sides.
     */
    companion object {
        private const val API_BATCH_DETAIL = "API_BATCH_DETAIL"
        private const val API_RESOURCE_STATUS = "API_RESOURCE_STATUS"
        private const val EXTRA_BATCH_CODE = "EXTRA_BATCH_CODE"
        private const val EXTRA_YOUTUBE_KEY = "EXTRA_YOUTUBE_KEY"
        private const val EXTRA_BATCH_TABS = "BATCH_TABS"
    }
}
