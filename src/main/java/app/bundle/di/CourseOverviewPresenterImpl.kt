/*
 * Runs the bundle overview screen. Each action builds a Gson JSON body, runs it through the data
 * manager on the io scheduler, and delivers the result to the view on the ui scheduler. Every
 * subscription is added to the shared composite disposable. Coupon lookups send a GraphQL-style
 * query with variables, while bundle orders and purchase completion send flat JSON bodies. Failed
 * bundle fetches and purchases give handleError a tag and a Bundle of their arguments, and
 * onAuthRefreshed reads the same keys back to repeat the call.
 */
package app.bundle.di

import android.os.Bundle
import scheduler.SchedulerProvider
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import data.DataManager

class CourseOverviewPresenterImpl<V : CourseOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseOverviewPresenter<V> {
    /**
     * The tag picks which call to repeat, and the bundle must carry the keys that the matching
     * failure handler stored. Any other tag, or API_PURCHASE_COURSE with a null bundle, does
     * nothing beyond the super call.
     */
    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        super.onAuthRefreshed(bundle, tag)
        if (tag == FETCH_BUNDLE_COURSE) {
            // A null bundle or a missing key gives a null course id, which is passed on unchanged.
            fetchBundleCourse(bundle?.getSerializable(FETCH_BUNDLE_COURSE) as String?)
        } else if (tag == API_PURCHASE_COURSE && bundle != null) {
            // getString with a default returns that default when the key is absent and also when a
            // null was stored. So a null order id, state, redemption id or coupon code from
            // purchaseCourse comes back as an empty string, and a missing amount or coupon flag
            // reads as 0.
            val orderId = bundle.getString("PARAM_ORDER_ID", "")
            val razorpayTransactionId = bundle.getString("PARAM_TRANSACTION_ID", "")
            val amount = bundle.getLong("PARAM_AMOUNT")
            val selectedStateName = bundle.getString("PARAM_SELECTED_STATE_NAME", "")
            val isCouponApplied = bundle.getInt("PARAM_IS_COUPON_APPLIED")
            val reedemId = bundle.getString("PARAM_REDEMPTION_ID", "")
            val couponCode = bundle.getString("PARAM_COUPON_CODE", "")
            purchaseCourse(
                orderId,
                razorpayTransactionId,
                amount,
                selectedStateName,
                isCouponApplied,
                reedemId,
                couponCode
            )
        }
    }

    /**
     * The view is checked before the request and again in each callback, because the response may
     * arrive after the view has detached.
     */
    override fun purchaseBundle(
        courseId: HashSet<Int?>,
        orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int
    ) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(
            dataManager.buyBundle(
                dataManager.accessToken, buildPurchaseRequest(
                    courseId, orderId, redemptionId, currentAmount,
                    couponCode, isCouponApplied
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { baseCourse ->
                        if (!isViewAttached) return@subscribe
                        view.hideProgress()
                        view.showOrderCreated(baseCourse.data.orderId, baseCourse.status)
                    },
                    { error: Throwable? ->
                        if (!isViewAttached) return@subscribe
                        view.hideProgress()
                        // Only a RetrofitException that carries a message reaches the user. Any
                        // other error just hides the progress indicator.
                        if (error is RetrofitException) {
                            val errorMessage = error.errorMessage
                            if (errorMessage != null) view.showSnackbar(errorMessage)
                        }
                    })
        )
    }

    override fun fetchBundleCourse(courseId: String?) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.getBundleCourse(dataManager.accessToken, courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { baseCourse ->
                        if (!isViewAttached) return@subscribe
                        view.hideProgress()
                        var courseIdSet: Collection<*>? = null
                        if (baseCourse != null) {
                            // The first error's message is shown and processing stops. A null
                            // message, or a null view, falls through to the data check.
                            if (baseCourse.errors != null) {
                                val errorMessage = baseCourse.errors[0].message
                                if (errorMessage != null) {
                                    view?.let {
                                        it.showSnackbar(errorMessage)
                                        return@subscribe
                                    }
                                }
                            }
                            // The key set of data decides the outcome. For example, two keys show
                            // the bundle, while no keys, null data or a null response show the
                            // empty state.
                            if (baseCourse.data != null) courseIdSet =
                                baseCourse.data.keys
                        }
                        if (courseIdSet == null || courseIdSet.isEmpty()) {
                            view.hideProgress()
                            view.showNoBundle()
                        } else baseCourse?.let { view.showBundle(it) }
                    },
                    { throwable: Throwable ->
                        view.hideProgress()
                        // The course id is stored under the tag itself, which is the key
                        // onAuthRefreshed reads back.
                        val bundle = Bundle()
                        bundle.putSerializable(FETCH_BUNDLE_COURSE, courseId)
                        handleError(throwable as? RetrofitException, bundle, FETCH_BUNDLE_COURSE)
                    })
        )
    }

    /**
     * Fetches prices, claimed redemptions and coupon details for the primary course plus the other
     * bundle courses.
     */
    override fun fetchCourseCoupons(courseId: String, courseIds: HashSet<Int?>?) {
        if (!isViewAttached) return
        view.showProgress()
        compositeDisposable.add(
            dataManager.getCourseCoupons(buildCouponsRequest(courseId, courseIds))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { coupon ->
                        if (!isViewAttached) return@subscribe
                        view.hideProgress()
                        if (coupon != null) {
                            if (coupon.errors != null) {
                                val msg = coupon.errors[0].message
                                if (msg != null) {
                                    view.showSnackbar(msg)
                                    return@subscribe
                                }
                            }
                        }
                        // A null response also reaches this line, so the view can receive null.
                        view.showCourseCoupons(coupon)
                    },
                    { error: Throwable ->
                        if (!isViewAttached) return@subscribe
                        // A failure here only clears the progress indicator and is not passed to
                        // handleError for retry.
                        view.hideProgress()
                    })
        )
    }

    fun buildCouponsRequest(courseId: String, courseIds: HashSet<Int?>?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", overviewQuery)
        request.add("variables", buildCouponsVariables(courseId, courseIds))
        return request
    }

    /**
     * The token travels inside the variables, where it feeds the withAuth(token:) field of
     * overviewQuery.
     */
    fun buildCouponsVariables(courseId: String, courseIds: HashSet<Int?>?): JsonObject {
        val variables = JsonObject()

        variables.addProperty("token", dataManager.accessToken)
        variables.addProperty("primaryCourseId", courseId)
        variables.addProperty("isBundlingCourse", true)

        // Ids are sent as strings because the query declares courseIds as [String]. The primary id
        // comes first and null entries are skipped. For example, "7" with {3, null, 9} gives "7"
        // followed by "3" and "9" in the set's iteration order. If the set also holds 7, "7"
        // appears twice, because JsonArray keeps duplicates.
        val courseIdList = JsonArray()
        courseIdList.add(courseId)

        if (courseIds != null) for (cid in courseIds) {
            if (cid != null) courseIdList.add(cid.toString())
        }

        variables.add("courseIds", courseIdList)
        return variables
    }

    /**
     * Gson's addProperty stores a null argument as JSON null, so a missing coupon, redemption,
     * amount or order id is sent as an explicit null rather than left out.
     */
    fun buildPurchaseRequest(
        courseIds: HashSet<Int?>,
        orderId: String?,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?, isCouponApplied: Int
    ): JsonObject {
        val request = JsonObject()

        request.add("courseList", buildCourseIdList(courseIds))
        request.addProperty("redemptionId", redemptionId)
        request.addProperty("currentAmount", currentAmount)
        request.addProperty("couponCode", couponCode)
        request.addProperty("isCouponApplied", isCouponApplied)
        request.addProperty("orderId", orderId)

        return request
    }

    /**
     * Ids stay numbers here, unlike in the coupon variables. Nulls are dropped, and an empty set
     * yields an empty array.
     */
    fun buildCourseIdList(courseIds: HashSet<Int?>): JsonArray {
        val cList = JsonArray()
        for (cid in courseIds) if (cid != null) cList.add(cid)
        return cList
    }

    /**
     * Requests the user's region and language, the per-course prices, at most one coupon (aliased
     * hashCoupons) and the CLAIMED redemptions with their coupon details. Each backslash before a
     * dollar sign keeps a literal $ in the Kotlin string. The script that follows sets hashCoupon
     * when that list is non-empty and takes the first redemption's coupon and id, or null. It then
     * replaces data with the courseOverview result and copies any redemption id into the label and
     * the first coupon.
     */
    var overviewQuery: String =
        "query (\$token: String!, \$courseIds:[String], \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n " +
                "withAuth(token:\$token) {\n" +
                "user {\n" +
                "  region\n" +
                "  language\n" +
                "  coursePrice(courseIds: \$courseIds , primaryCourseId:\$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
                "   id\n" +
                "   handlingFactor\n" +
                "   ifFeeHandledByTutor\n" +
                "   redeemableAmount\n" +
                "   discount\n" +
                "   price\n" +
                "   name\n" +
                "  }\n" +
                "  student{\n" +
                "     hashCoupons : coupons(limit:1,offset: 0){\n" +
                "       id\n" +
                "      }\n" +
                "   }\n" +
                "  redeems(courseIds: \$courseIds, state: CLAIMED){ \n" +
                "    id\n" +
                "   coupon{\n" +
                "     id\n" +
                "     code\n" +
                "     name\n" +
                "     amount\n" +
                "     discountType\n" +
                "     couponType\n" +
                "     maxAmount\n" +
                "     totalLimit\n" +
                "     userLimit\n" +
                "     startDateTime\n" +
                "     endDateTime\n" +
                "     courseIds\n" +
                "     totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
                "     redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
                "     isApplicableToAllCourses\n" +
                "    }\n" +
                "   }\n" +
                " }}}\n" +
                "mapper<safejs-  \n" +
                "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
                "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
                "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
                "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, 0, data.withAuth.user.region, data.withAuth.user.language);\n" +
                "if (redeemId) {\n" +
                "data.label.redeemId = redeemId ;\n" +
                "data.coupons[0].coupon.redeemId = redeemId }\n" +
                "-js>\n"

    /**
     * The transaction id is sent as paymentTransactionId and the amount as totalAmount.
     */
    fun buildOrderRequest(
        orderId: String?,
        paymentTransactionId: String,
        totalAmount: Long,
        state: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    ): JsonObject {
        val request = JsonObject()
        request.addProperty("orderId", orderId)
        request.addProperty("state", state)
        request.addProperty("paymentTransactionId", paymentTransactionId)
        request.addProperty("totalAmount", totalAmount)
        request.addProperty("isCouponApplied", isCouponApplied)
        request.addProperty("redemptionId", redemptionId)
        request.addProperty("couponCode", couponCode)
        return request
    }

    /**
     * On success the response body is ignored. On failure, every argument is packed under the keys
     * that onAuthRefreshed reads, so the whole call can be repeated.
     */
    override fun purchaseCourse(
        orderId: String?,
        razorpayTransactionId: String,
        amount: Long,
        state: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?
    ) {
        view.showProgress()
        compositeDisposable.add(
            dataManager.subscribeCart(
                dataManager.accessToken, buildOrderRequest(
                    orderId,
                    razorpayTransactionId, amount, state,
                    isCouponApplied, redemptionId, couponCode
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { _ ->
                        if (!isViewAttached) return@subscribe
                        view.hideProgress()
                        view.showSubscribeSuccess()
                    },
                    { error: Throwable ->
                        if (!isViewAttached) return@subscribe
                        view.hideProgress()
                        val bundle = Bundle()
                        bundle.putString("PARAM_ORDER_ID", orderId)
                        bundle.putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                        bundle.putLong("PARAM_AMOUNT", amount)
                        bundle.putString("PARAM_SELECTED_STATE_NAME", state)
                        bundle.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
                        bundle.putString("PARAM_REDEMPTION_ID", redemptionId)
                        bundle.putString("PARAM_COUPON_CODE", couponCode)
                        handleError(error as? RetrofitException, bundle, API_PURCHASE_COURSE)
                    })
        )
    }

    /**
     * Runs synchronously: it passes the data manager's stored states straight to the view, with no
     * request and no progress indicator.
     */
    override fun fetchOverviewStates() {
        view.showOverviewStates(dataManager.overviewStates)
    }

    /**
     * These tags name the retryable calls for handleError and onAuthRefreshed. FETCH_BUNDLE_COURSE
     * is also the Bundle key for the course id.
     */
    companion object {
        const val FETCH_BUNDLE_COURSE = "FETCH_BUNDLE_COURSE"
        const val API_PURCHASE_COURSE = "API_PURCHASE_COURSE"
    }
}
