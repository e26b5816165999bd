/*
 * Runs the coupon listing screen by building GraphQL request bodies as JSON objects that hold a
 * query string and a variables object, sending them through DataManager on the io scheduler, and
 * passing results to the attached view on the ui scheduler. The listing is paged by offset and
 * limit. The request builder, the fetch callback and the view, which reads isLoading and
 * isHasMore, all share offset, loading and hasMore. A refresh has to reset pagination before the
 * request is built, because buildCouponListRequest reads offset at that moment. Update and delete
 * calls report results and errors through the view and leave paging state alone.
 */
package app.coupon.listing

import scheduler.SchedulerProvider
import co.valmera.app.ui.base.BasePresenter
import md.ApiResponse
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class CouponListingPresenter<V : CouponListingView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponListingContract<V> {

    // GraphQL documents; the trailing mapper block reshapes the response data
    var updateCouponQuery = "mutation(\$token: String!,\$code: String!,\$isActive : Boolean){\n  mutationWithAuth(token:\$token){\n    update{\n      coupon(code:\$code){\n       update(isActive:\$isActive){\n        id\n      }\n        \n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n-js> "
    var deleteCouponQuery = "mutation(\$token: String!,\$code: String! ){\n  mutationWithAuth(token:\$token){\n    update{\n      coupon(code:\$code){\n        deleteCoupon\n        \n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon : null ;\n-js> "
    /**
     * buildCouponListRequest fills its limit, offset and search variables; the mapper sets
     * totalCount on the mapped result only when that result isn't null.
     */
    var couponListQuery = "query (\$token: String!, \$limit : Int,  \$offset : Int,\$search : String ) {\n  withAuth(token: \$token) {\n    user {\n      language\n      region\n      tutor{\n        id\n        coupons(limit:\$limit, offset: \$offset, couponType:ALL, courseIds:[], userIds: [], search:\$search ){\n       id\n       name\n       code\n       startDateTime\n       endDateTime\n       amount\n       maxAmount\n       couponType\n       discountType\n       isActive\n       isDeleted\n       isExpired\n       isLifetime\n       isExhausted\n       isEditable\n       redeemCount(state: SETTLED)\n         \n        }\n      }\n      \n    }\n  }\n}\nmapper<safejs-\nconst totalCount = data[\"tutor_\"+data.withAuth.user.tutor.id+\"_coupons_total\"]\ndata = couponListing(data.withAuth.user.tutor.coupons, totalCount, data.withAuth.user.language, data.withAuth.user.region);\nif(data!=null){\ndata.totalCount = totalCount;}\n-js>"

    /**
     * Offset of the next page to request; it moves forward by limit only after a full page comes
     * back.
     */
    private var offset = 0
    private var loading = false
    /**
     * Starts true so the first fetch is allowed; it turns false once a page shorter than limit
     * arrives.
     */
    private var hasMore = true
    private var limit = 20

    override fun isHasMore(): Boolean {
        return hasMore
    }

    override fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(isLoading: Boolean) {
        loading = isLoading
    }

    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    /**
     * Leaves loading as it is; fetchCoupons sets that flag on its own.
     */
    fun resetPagination() {
        offset = 0
        setHasMore(true)
    }

    /**
     * The token is read from dataManager each time a request is built, not kept here.
     */
    fun buildDeleteCouponVariables(code:String): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("code", code)
        }
    }

    /**
     * Gson stores a null isActive as a JSON null; updateCouponStatus passes a non-null value.
     */
    fun buildUpdateCouponVariables(code:String, isActive:Boolean?): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.accessToken)
            addProperty("code", code)
            addProperty("isActive", isActive)
        }
    }
    fun buildDeleteCouponRequest(code:String): JsonObject {
        return JsonObject().apply {
            addProperty("query", deleteCouponQuery)
            add("variables", buildDeleteCouponVariables(code))
        }
    }

    fun buildUpdateCouponRequest(code:String, isActive: Boolean?): JsonObject {
        return JsonObject().apply {
            addProperty("query", updateCouponQuery)
            add("variables", buildUpdateCouponVariables(code, isActive))
        }
    }

    /**
     * Reads offset at call time, so it requests whatever page the pagination state points to now;
     * a null q is sent as a JSON null search.
     */
    fun buildCouponListRequest(q: String?): JsonObject {
        return JsonObject().apply {
            add("variables", JsonObject().apply {
                addProperty("token", dataManager.accessToken)
                addProperty("offset", offset)
                addProperty("limit", limit)
                addProperty("search", q)
            })
            addProperty("query", couponListQuery)
        }
    }
    /**
     * Runs apart from the paging state: loading is not set and the view's attached state is not
     * checked before sending.
     */
    override fun updateCouponStatus(couponCode:String, isActive:Boolean) {
        compositeDisposable.add(dataManager.updateCoupon(buildUpdateCouponRequest(couponCode, isActive))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onUpdateCouponResponse(isActive, it)
            },{
                onUpdateCouponError(it)
            }))
    }

    override fun deleteCoupon(code: String) {
        compositeDisposable.add(dataManager.deleteCouponRequest(buildDeleteCouponRequest(code))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onDeleteCouponResponse(it)
            },{
                onDeleteCouponError(it)
            }))
    }

    /**
     * When no view is attached, nothing is sent and loading stays as it was.
     */
    override fun fetchCoupons(isRefresh: Boolean, q: String?) {
        if(!isViewAttached){
            return
        }

        mvpView?.hideProgress()
        setLoading(true)

        if(isRefresh){
            resetPagination()
        }

        compositeDisposable.add(
            dataManager.getCouponList(buildCouponListRequest(q))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onPageFetched(1)

                    if(!isViewAttached){
                        return@subscribe
                    }
                    mvpView?.clearInput()

                    // Only the first error is shown. After it the callback returns early, so
                    // onCouponsLoaded is not called; loading is cleared first.
                    if(it?.errors!= null){
                        setLoading(false)
                        it.errors.get(0).message?.let { message ->
                            mvpView?.let { view ->
                                view.showSnackbar(message)
                                // The early return happens only when the first error has a message
                                // and a view is present; otherwise execution falls through and the
                                // response still reaches onCouponsLoaded.
                                return@subscribe
                            }
                        }
                    }
                    setLoading(false)

                    // Example with limit 20: offset 0 returns 20 coupons, so hasMore stays true
                    // and offset becomes 20; the next call returns 7, so hasMore turns false and
                    // offset stays 20. If data or its coupons are null, neither value changes.
                    it?.data?.coupons?.let { list->
                        if (list.size < limit) {
                            setHasMore(false)
                        } else {
                            setHasMore(true)
                            offset += limit
                        }
                    }

                    mvpView?.onCouponsLoaded(isRefresh, it, q)

                },{
                    // On a network failure loading is cleared and hasMore and offset stay
                    // unchanged.
                    setLoading(false)
                    // Loading is cleared before the attached check, so a detached view cannot
                    // leave it stuck at true.
                    if(!isViewAttached){
                        return@subscribe
                    }
                    mvpView?.clearInput()
                    it?.message?.let { message -> mvpView?.showSnackbar(message) }
                })
        )
    }

    fun onPageFetched(page: Int) {

    }

    private fun onUpdateCouponError(it: Throwable?) {
        it?.message?.let { message -> mvpView?.showSnackbar(message) }
    }

    /**
     * If there is a first error with a message, that message is shown and handling ends; otherwise
     * the view gets the response with isDelete false and isActive matching the value sent.
     */
    private fun onUpdateCouponResponse(isActive:Boolean, response: ApiResponse?) {

        response?.errors?.get(0)?.message?.let {
            mvpView?.showSnackbar(it)
            return
        }

        mvpView?.onCouponUpdated(response, false, isActive)
    }

    private fun onDeleteCouponError(it: Throwable?) {
        it?.message?.let { message -> mvpView?.showSnackbar(message) }
    }

    /**
     * Handles errors the same way as the update path; success is reported with isDelete true and
     * isActive false.
     */
    private fun onDeleteCouponResponse(response: ApiResponse?) {

        response?.errors?.get(0)?.message?.let {
            mvpView?.showSnackbar(it)
            return
        }

        mvpView?.onCouponUpdated(response, true, false)
    }

}
