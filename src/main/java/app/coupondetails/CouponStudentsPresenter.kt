/*
 * Loads the users of one coupon page by page through a GraphQL query and hands each page to the
 * attached view. loadStudents builds the request from the current offset and runs it on the io
 * scheduler. It handles the result on the ui scheduler, then moves offset and hasMore on from the
 * size of the page. The subscription is added to the shared compositeDisposable, and each callback
 * first checks that a view is still attached.
 */
package app.coupondetails

import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import scheduler.SchedulerProvider
import javax.inject.Inject

class CouponStudentsPresenter<V : CouponStudentsMvpView>
@Inject constructor(dataManager: DataManager,schedulerProvider: SchedulerProvider, compositeDisposable: io.reactivex.disposables.CompositeDisposable)
    : BasePresenter<V>(dataManager,schedulerProvider, compositeDisposable),
        CouponStudentsView<V>{

    private var hasMore:Boolean=true
    private var loading:Boolean=false
    /**
     * Both the limit sent with each request and the size that tells a full page from the last one.
     */
    private var pageSize = 20
    private var offset = 0
    /**
     * GraphQL text sent as the query field: the coupon's name, type and user count, plus one slice
     * of its users bounded by limit and offset.
     */
    private var couponQuery = "query (\$token: String!, \$code:String,\$limit : Int,\$offset : Int ){\n  withAuth(token: \$token) {\n    user {\n     coupon(code:\$code){\n      name\n      couponType\n      userCount\n      users(limit:\$limit,offset:\$offset){\n        id\n        name\n        mobile\n        imageUrl\n      }}}}}\n\nmapper<safejs-\nif(!data.withAuth.user.coupon){\nreturn {data:{coupon:null}} }\nreturn {data: {coupon: data.withAuth.user.coupon}} -js>"

    /**
     * Passing reset as true restarts from offset 0 with hasMore set; otherwise the request
     * continues from the offset left by the last full page. The loading and hasMore flags are not
     * read here, only reported through isLoading and isHasMore.
     */
    override fun loadStudents(reset: Boolean, code: String?) {
        if (isViewAttached.not()){
            return
        }
        mvpView?.showProgress()
        loading=true
        if(reset){
            resetOffset()
        }
        compositeDisposable.add(
                dataManager
                        .getAllCouponUsers(buildRequest(code))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe( { response ->
                            if (isViewAttached.not()){
                                return@subscribe
                            }
                            mvpView?.clearInput()
                            mvpView?.hideProgress()
                            this.loading=false
                            // Only the first error's message is shown, and the success path is
                            // then skipped, so the view receives no page.
                            response?.errors?.let {
                                errors->
                                errors[0].message?.let { errorMessage ->
                                    mvpView?.let {
                                        it.showError(errorMessage)
                                        return@subscribe
                                    }
                                }
                            }
                            response?.data?.coupon?.let {
                                coupon->
                                coupon.users?.let {
                                    // Example with pageSize 20: a page of 20 users moves offset
                                    // from 0 to 20 and keeps hasMore; a following page of 7 sets
                                    // hasMore false and leaves offset at 20. A null users list
                                    // changes neither.
                                    if(it.size<pageSize){
                                        setHasMore(false)
                                    }
                                    else{
                                        setHasMore(true)
                                        offset += pageSize
                                    }
                                }
                            }
                            // The whole response goes to the view, even when no coupon came back.
                            mvpView?.onStudentsLoaded(reset,response)

                        }, {throwable ->
                            this.loading=false
                            if (isViewAttached.not()){
                                return@subscribe
                            }
                            mvpView?.clearInput()
                            mvpView?.hideProgress()
                            throwable.message?.let { errorMessage ->
                                mvpView?.showError(errorMessage)
                            }
                        })
        )

    }
    fun setHasMore(hasMore: Boolean) {
        this.hasMore = hasMore
    }

    override fun isHasMore(): Boolean {
        return hasMore

    }

    override fun isLoading(): Boolean {
        return loading
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    /**
     * A null code is added as JSON null. The offset read here is whatever the last page left,
     * which is why loadStudents resets it first when asked.
     */
    fun buildRequest(code:String?):JsonObject{
        val couponJsonObject = JsonObject()
        val dataData = JsonObject()
        dataData.addProperty("token", dataManager.accessToken)
        dataData.addProperty("offset", offset)
        dataData.addProperty("limit", pageSize)
        dataData.addProperty("code",code)
        couponJsonObject.add("variables", dataData)
        couponJsonObject.addProperty("query", couponQuery)
        return couponJsonObject
    }

    fun resetOffset(){
        offset = 0
        setHasMore(true)
    }

}
