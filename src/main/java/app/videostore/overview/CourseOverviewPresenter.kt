/*
 * Presents a course overview screen by loading the overview, coupon pages, the best discount,
 * upcoming live classes and course lists from DataManager and passing each result or failure to
 * the attached CourseOverviewView. Every call is added to compositeDisposable, runs on the io
 * scheduler and is observed on the ui scheduler, and each callback returns early when no view is
 * attached. Coupon requests send one of the query texts below plus a variables object from the
 * private build* helpers, chosen by user role. Coupon and upcoming-live paging share pageSize,
 * pageOffset and the has-more flag.
 */
package app.videostore.overview

import android.os.Build
import android.os.Bundle
import app.ui.view.AppUtils
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponApplyModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.LikeResponseModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import app.ui.view.ViewUtils
import javax.inject.Inject
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import offline.course.OfflineDownload
import data.DataManager
import scheduler.SchedulerProvider

/**
 * Generic over the view type so any CourseOverviewView subtype can be bound. dataManager,
 * schedulerProvider, compositeDisposable, view, isViewAttached, handleError, isTutor and isStudent
 * are not declared here and come from BasePresenter.
 */
class CourseOverviewPresenter<V : CourseOverviewView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: io.reactivex.disposables.CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CourseOverviewContract<V> {

    /**
     * Tutor coupon query. It takes the token, paging limit and offset, the course id as a string,
     * and optional ocvmId and bundlingId. It asks for the price breakdown, a one-item coupon probe
     * aliased hashCoupons, and one page of the tutor's coupons with redeem counts. The mapper
     * block then replaces data with the result of courseOverview(...), passing whether the probe
     * found any coupon, and copies the per-tutor total count onto that result.
     */
    var overviewQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String!, \$ocvmId: Int, \$bundlingId: Int) {\n withAuth(token:\$token) {\n" +
            "user {\n   region\n   language\n  coursePrice(courseIds : [\$courseId], primaryCourseId:\"\", isBundlingCourse: false, ocvmId: \$ocvmId, bundlingId: \$bundlingId){\n" +
            "   name\n   id\n   ifFeeHandledByTutor\n   handlingFactor\n   redeemableAmount\n   discount\n   price\n   taxGSTValue\n   igst\n   isTaxEnabled\n" +
            "   bundlingCourseMeta\n  }\n  tutor {\n   id\n   hashCoupons : coupons(limit:1, offset:0){\n    id \n   }\n   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n" +
            "     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n" +
            "     isApplicableToAllCourses\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "}}}}}\n" +
            "mapper<safejs-  \n" +
            "if (data) {\n" +
            "const hashCoupon = data.withAuth.user.tutor.hashCoupons.length > 0;\n" +
            "const totalCount = data[\"tutor_\"+data.withAuth.user.tutor.id+\"_coupons_total\"]\n" +
            "data = courseOverview(data.withAuth.user.tutor.coupons, data.withAuth.user.coursePrice, totalCount, false, hashCoupon,\"primaryCourseId\", 0, data.withAuth.user.region, data.withAuth.user.language,'','',0,0,0,null,data.withAuth.user.coursePrice[0].bundlingCourseMeta);\n" +
            "if (data) {\n" +
            "data.totalCount = totalCount; }}\n" +
            "-js>\n"

    /**
     * Student coupon query for one page of the student's coupons on the course, the count of
     * coupons hidden for that course, and the student's claimed redemptions. The mapper keeps only
     * the first claimed redemption, or an object with null coupon and id when there is none. It
     * passes that redemption to couponApplyAndRemove with the coupon page and attaches totalCount
     * and inVisibleCouponCount to the result.
     */
    var studentOverviewQuery = "query (\$token: String!, \$limit: Int, \$offset: Int ,\$courseId:String) {\n withAuth(token:\$token) {\n" +
            "user {\n   region\n   language\n  id\n  student {\n   id\n   inVisibleCouponCount(courseId: \$courseId)\n" +
            "   coupons(limit:\$limit, offset:\$offset, courseIds:[\$courseId]) {\n     id\n     code\n     name\n" +
            "     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n" +
            "     startDateTime\n     endDateTime\n     courseIds\n     isApplicableToAllCourses\n}}\n" +
            "  redeems(courseIds:[\$courseId], state: CLAIMED){ \n" +
            "   id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     startDateTime\n     endDateTime\n     courseIds\n     isApplicableToAllCourses\n    }\n}}}}\n" +
            "mapper<safejs-  \n" +
            "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
            "const redeems = data.withAuth.user.redeems &&  data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0] : {coupon: null, id: null};\n" +
            "const totalCount = data[\"student_\"+data.withAuth.user.student.id+\"_coupons_total\"];\n" +
            "data = couponApplyAndRemove(data.withAuth.user.student.coupons, redeems.coupon, redeems.id, totalCount, data.withAuth.user.region, 0, data.withAuth.user.language);\n" +
            "if (data) {\n" +
            "data.totalCount = totalCount;data.inVisibleCouponCount = inVisibleCouponCount; }\n" +
            "-js>\n"

    /**
     * Query for the coupon a student already claimed on the course, with its price breakdown. The
     * mapper wraps the first claimed coupon in a one-element array, or passes null when nothing is
     * claimed, into courseOverview. When a redemption id exists, it writes that id onto both
     * data.label and the first coupon entry.
     */
    var redeemedCouponsQuery = "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n withAuth(token:\$token) {\n" +
            "user {\n   region\n   language\n  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
            "   id\n   handlingFactor\n   ifFeeHandledByTutor\n   redeemableAmount\n   discount\n   price\n   name\n   taxGSTValue\n   igst\n" +
            "   isTaxEnabled\n  }\n  student{\n     hashCoupons : coupons(limit:1,offset: 0){\n       id\n      }\n      inVisibleCouponCount(courseId: \$courseId)" +
            "\n   }\n  redeems(courseIds: [\$courseId], state: CLAIMED){ \n" +
            "    id\n   coupon{\n     id\n     code\n     name\n     amount\n     discountType\n     couponType\n     maxAmount\n     totalLimit\n     userLimit\n     startDateTime\n     endDateTime\n     courseIds\n      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
            "     isApplicableToAllCourses\n    }\n   }\n }}}\n" +
            "mapper<safejs-  \n" +
            "const hashCoupon = data.withAuth.user.student.hashCoupons.length > 0;\n" +
            "const inVisibleCouponCount = data.withAuth.user.student.inVisibleCouponCount;\n" +
            "const coupon = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? [data.withAuth.user.redeems[0].coupon] : null;\n" +
            "const redeemId = data.withAuth.user.redeems && data.withAuth.user.redeems.length ? data.withAuth.user.redeems[0].id : null;\n" +
            "data = courseOverview(coupon, data.withAuth.user.coursePrice, 0, true, hashCoupon, null, inVisibleCouponCount, data.withAuth.user.region, data.withAuth.user.language);\n" +
            "if (redeemId) {\n" +
            "data.label.redeemId = redeemId ;\n" +
            "data.coupons[0].coupon.redeemId = redeemId }\n" +
            "-js>\n"

    /**
     * Mutation that redeems a code against one course. $redeemId is unset unless buildCouponParams
     * added a non-blank value. The mapper returns the redeem result with its id, or null when the
     * server found no coupon for the code.
     */
    var redeemCouponMutation = "mutation(\$token: String!,\$code: String!, \$courseId: String, \$redeemId: String){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update{\n      coupon(code:\$code){\n" +
            "        redeem(courseIds:[\$courseId],redemptionId: \$redeemId, isBundlingCourse: false){\n" +
            "        id\n      }\n    }\n  }\n}}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.redeem : null  ;\n" +
            "-js>"

    /**
     * Mutation that reverses an existing redemption of a code, identified by redemptionId, and
     * returns the reversal id and state. It yields null when no coupon matched the code.
     */
    var reverseCouponMutation = "mutation(\$token: String!,\$code: String!,\$redemptionId: String){\n" +
            "  mutationWithAuth(token:\$token){\n" +
            "    update {\n      coupon(code:\$code){\n" +
            "        reverse(reason: \"Reverse by Android user\", redemptionId :\$redemptionId) {\n" +
            "        id\n        state\n      }\n    }\n  }\n}}\n" +
            "mapper<safejs-\n" +
            "data = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.reverse : null  ;\n" +
            "-js>"

    /**
     * Student query for the coupon giving the largest discount on the listed course ids. The
     * mapper returns {data:null} when any level down to optimumCoupon is missing. Otherwise it
     * lifts optimumCoupon to the top of data and deletes withAuth.
     */
    var maxDiscountQuery = "query (\$token: String!, \$courseIds: [String]!) {\n" +
            "  withAuth(token: \$token) {\n" +
            "    user {\n      id\n      student {\n        id\n" +
            "        coupons(courseIds: \$courseIds) {\n          name\n          code\n        }\n" +
            "        optimumCoupon(courseIds: \$courseIds) {\n" +
            "          coupon {\n            code\n            name\n          }\n" +
            "          maxDiscount\n          hasCoupon\n        }\n      }\n    }\n  }\n}\n" +
            "mapper<safejs-\n" +
            "if(!(data && data.withAuth && data.withAuth.user && data.withAuth.user.student\n" +
            "&& data.withAuth.user.student.optimumCoupon)){\n" +
            "  return {data:null};\n}\n" +
            "data.optimumCoupon = data.withAuth.user.student.optimumCoupon;\n" +
            "delete data.withAuth\n" +
            "-js>"

    /**
     * Page size for both coupon and upcoming-live paging; a page shorter than this is treated as
     * the last one.
     */
    var pageSize = 20
    /**
     * Offset of the next page to request. It is advanced by pageSize after each full page and set
     * back to 0 by resetPagination, and it is shared by loadCoupons and fetchUpcomingLives.
     */
    var pageOffset = 0

    companion object

    /**
     * Read through hasMoreData(). It is cleared when a page returns fewer than pageSize items and
     * set again by resetPagination or a full page.
     */
    private var hasMorePages = true
    /**
     * Exposed through isLoading and setLoading; loadCoupons and fetchUpcomingLives set it to true
     * before sending their request.
     */
    private var loading = false
    /**
     * Set by setLiveClassType and -1 until then. startLiveClass uses it both to choose the start
     * endpoint and as the isAgora value.
     */
    private var liveClassType = -1

    /**
     * Requests the overview with the stored token, institute id and user id, passing storeEvent
     * and bundlingId through unchanged. Failures keep courseId so that a retry can rebuild the
     * request.
     */
    override fun fetchCourseOverview(courseId: Int, storeEvent: Boolean, bundlingId: Int?) {
        if (!isViewAttached) {
            return
        }
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getOverview(dataManager.token, dataManager.instituteId, dataManager.userId, courseId, storeEvent,bundlingId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ getOverviewModel -> onOverviewLoaded(getOverviewModel) }
                ) { throwable -> onOverviewError(courseId, throwable) }
        )
    }

    /**
     * Reads dataManager.overviewStates at the moment the response arrives and hands it to the view
     * together with the overview model.
     */
    private fun onOverviewLoaded(getOverviewModel: GetOverviewModel) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        val states = dataManager.overviewStates
        view.showOverview(getOverviewModel.overviewModel, states)
    }

    /**
     * A RetrofitException with status 406 shows its server message in a dialog and is not retried.
     * Any other failure goes to handleError with a PARAM_COURSE_ID bundle and the API_GET_OVERVIEW
     * tag that onRetry matches. A non-Retrofit throwable reaches handleError as null.
     */
    private fun onOverviewError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        val e = throwable as? RetrofitException
        if (e != null && e.statusCode() == 406) {
            view.showErrorDialog(e.errorMessage())
        } else {
            val bundle = Bundle()
            bundle.putInt("PARAM_COURSE_ID", courseId)
            handleError(e, bundle, "API_GET_OVERVIEW")
        }
    }

    /**
     * Loads a course list from any given url and hands it to the view tagged with courseId.
     * onCourseListError does nothing beyond its attach check, so failures leave the view
     * unchanged.
     */
    override fun fetchCourseListByUrl(courseId: Int, url: String) {
        compositeDisposable.add(
            dataManager.getCourseListByUrl(dataManager.token, url)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ courseListModel -> onCourseListLoaded(courseId, courseListModel) }
                ) { throwable -> onCourseListError(throwable) }
        )
    }

    private fun onCourseListLoaded(courseId: Int, response: CourseListModel) {
        if (!isViewAttached) {
            return
        }
        view.showCourseList(courseId, response.courseList)
    }

    private fun onCourseListError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }

    }

    /**
     * Fetches the best-discount coupon for one course. The body comes from buildMaxDiscountQuery,
     * which includes the query text only for students.
     */
    override fun fetchMaxDiscountCoupon(courseId: Int) {
        if (!isViewAttached) {
            return
        }
        compositeDisposable.add(
            dataManager.getMaxDiscount(buildMaxDiscountQuery(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ maxDiscountModel -> onMaxDiscountLoaded(maxDiscountModel) }
                ) { throwable -> onMaxDiscountError(throwable) }
        )
    }

    /**
     * Loads one page of coupons. With reset true, the offset is rewound to 0 first, so the first
     * page is requested; otherwise paging continues from pageOffset. An ocvmId of -1 means none;
     * it controls both whether that variable is sent and which view method receives the page.
     */
    override fun loadCoupons(reset: Boolean, courseId: Int, showAll: Boolean, ocvmId: Int, bundlingId: Int?) {
        if (!isViewAttached) {
            return
        }
        setLoading(true)
        if (reset) {
            resetPagination()
        }
        compositeDisposable.add(
            dataManager.graphQuery(buildCouponsQuery(courseId, ocvmId, bundlingId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ courseCouponsModel -> onCouponsLoaded(ocvmId, reset, showAll, courseCouponsModel) }
                ) { throwable -> onCouponsError(throwable) }
        )
    }

    /**
     * Passes the result straight to the view, null included.
     */
    private fun onMaxDiscountLoaded(maxDiscount: CourseMaxDiscountCouponModel?) {
        view.showMaxDiscount(maxDiscount)
    }

    /**
     * Errors are ignored here, so the view keeps whatever discount it already shows.
     */
    private fun onMaxDiscountError(throwable: Throwable) {

    }

    /**
     * GraphQL errors take precedence over data. When errors is present, only the first message is
     * shown, and a missing message or the literal text "null" shows nothing. Otherwise paging
     * follows the list size: with pageSize 20, a page of 20 moves pageOffset from 0 to 20 and
     * keeps hasMore true. A page of 7 sets hasMore false and leaves the offset unchanged.
     */
    private fun onCouponsLoaded(ocvmId: Int, reset: Boolean, showAll: Boolean, courseCouponsModel: CourseCouponsModel?) {
        if (!isViewAttached) {
            return
        }
        val errorMessage = courseCouponsModel?.errors
        if (errorMessage != null) {
            val error = courseCouponsModel.errors?.get(0)?.message ?: "null"
            if (!error.equals("null", ignoreCase = true)) {
                view.showSnackbar(error)
            }
        } else {
            courseCouponsModel?.data?.couponsList?.let { couponsList ->
                if (couponsList.size < pageSize) {
                    setHasMore(false)
                } else {
                    setHasMore(true)
                    pageOffset += pageSize
                }
            }
            // An ocvmId other than -1 routes to the ocvm-specific view method. The model is passed
            // even when its data or list is null.
            if (ocvmId != -1) {
                view.showCouponsForOcvm(reset, courseCouponsModel, ocvmId)
            } else {
                view.showCoupons(reset, courseCouponsModel, showAll)
            }
        }
    }

    /**
     * Any failure shows a generic localized warning from app resources rather than the server
     * message.
     */
    private fun onCouponsError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.showWarning(ValmeraApplication.instance.getString(R.string.something_went_wrong))
    }

    /**
     * Redeems code on courseId. The outcome is reported through onApplyCouponSuccess as either the
     * first error message or the code with the new redemption id.
     */
    override fun applyCoupon(code: String, courseId: Int, redeemId: String?) {
        if (!isViewAttached) {
            return
        }
        view.hideProgress()
        compositeDisposable.add(
            dataManager.mutateGraph(buildApplyCouponRequest(courseId, code, redeemId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ summary -> onApplyCouponSuccess(code, summary) }
                ) { throwable -> onApplyCouponError(throwable) }
        )
    }


    /**
     * The elvis branch runs whenever there is no first error message, so a null result still
     * reaches showCouponApplied, with a null id.
     */
    private fun onApplyCouponSuccess(code: String, result: CourseCouponApplyModel?) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        result?.errors?.get(0)?.message?.let {
            view.showSnackbar(it)
        } ?: kotlin.run {
            view.showCouponApplied(code, result?.data?.id)
        }
    }

    /**
     * Only a RetrofitException that carries a message is shown; other throwables just clear the
     * input.
     */
    private fun onApplyCouponError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        val e = throwable as? RetrofitException
        e?.errorMessage()?.let {
            view.showSnackbar(it)
        }
    }

    /**
     * Sends reverseCouponMutation for redeemId and code, which undoes an existing redemption.
     * Success is reported through showRedeemSuccess with the id from the reverse result.
     */
    override fun redeemCoupon(code: String, redeemId: String) {
        if (!isViewAttached) {
            return
        }
        view.hideProgress()
        compositeDisposable.add(
            dataManager.mutateGraph(buildReverseCouponQuery(redeemId, code))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ summary -> onRedeemSuccess(code, summary) }
                ) { throwable -> onRedeemError(throwable) }
        )
    }

    /**
     * Follows the same error-first pattern as onApplyCouponSuccess: the first error message if
     * present, otherwise success with result?.data?.id.
     */
    private fun onRedeemSuccess(code: String, result: CourseCouponApplyModel?) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        result?.errors?.get(0)?.message?.let {
            view.showSnackbar(it)
        } ?: kotlin.run {
            view.showRedeemSuccess(code, result?.data?.id)
        }
    }

    private fun onRedeemError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        val e = throwable as? RetrofitException
        e?.errorMessage()?.let {
            view.showSnackbar(it)
        }
    }

    /**
     * Converts the content with buildVideoContent and hands the OfflineDownload to the local
     * download store. A non-null parentId turns the record into a document entry.
     */
    override fun storeContent(contentBaseModel: ContentBaseModel, courseId: Int, parentId: String?) {
        dataManager.saveDownload(buildVideoContent(contentBaseModel, courseId, parentId))
    }


    override fun removeDownload(id: String) {
        dataManager.removeDownload(id)
    }

    /**
     * Fire-and-forget view event carrying course, content, content type and the device model from
     * Build.MODEL. Both result callbacks are empty.
     */
    override fun logContentView(courseId: Int, contentId: Int, contentType: Int) {
        val jsonObject = JsonObject()
        jsonObject.addProperty("courseId", courseId)
        jsonObject.addProperty("contentId", contentId)
        jsonObject.addProperty("deviceName", Build.MODEL)
        jsonObject.addProperty("contentType", contentType)
        compositeDisposable.add(dataManager.logEvent(dataManager.token, jsonObject)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ tracked -> onEventTracked(tracked) }
            ) { throwable -> onEventTrackError(throwable) })
    }

    override fun getLocalId(id: String): Int {
        return dataManager.getLocalId(id)
    }

    /**
     * The endpoint depends on liveClassType. The AGORA constant uses startAgoraLiveClass with only
     * the course id. Any other value, including the unset -1, uses startLiveClass with a body
     * whose isAgora field carries that value.
     */
    override fun startLiveClass(courseId: Int) {
        view.hideProgress()
        val request = if (liveClassType == AppConstants.LiveClassType.AGORA.liveClassType) {
            dataManager.startAgoraLiveClass(dataManager.token, courseId)
        } else {
            dataManager.startLiveClass(dataManager.token, courseId, buildAgoraParams(liveClassType))
        }
        compositeDisposable.add(
            request.subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    view.onLiveClassStarted()
                    // The view is notified of the start either way; the server message is shown
                    // only when it is non-empty.
                    if (ViewUtils.isNotEmpty(response.message)) {
                        view.showSnackbar(response.message)
                    }
                }) { throwable ->
                    if (!isViewAttached) {
                        return@subscribe
                    }
                    view.clearInput()
                    // Only a RetrofitException message reaches the snackbar; other failures just
                    // clear the input.
                    val e = throwable as? RetrofitException
                    e?.errorMessage()?.let {
                        view.showSnackbar(it)
                    }
                }
        )
    }

    /**
     * Adds the course to the user's library with status AppConstants.ApiValue.YES. Failures go
     * through handleError with the API_ADD_COURSE_TO_LIBRARY tag, so onRetry can resend the
     * request.
     */
    override fun addCourseToLibrary(courseId: Int) {
        compositeDisposable.add(
            dataManager.addCourseToLibrary(dataManager.token, buildAddCourseRequest(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    onAddCourseToLibrarySuccess(response)
                }) { throwable ->
                    onAddCourseToLibraryError(courseId, throwable)
                }
        )
    }

    private fun onAddCourseToLibrarySuccess(response: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        view.showCourseAdded()
    }

    private fun onAddCourseToLibraryError(courseId: Int, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        // The bundle is filled and passed inside the same apply block, so handleError receives it
        // with PARAM_COURSE_ID already set.
        Bundle().apply {
            putInt("PARAM_COURSE_ID", courseId)
            handleError(throwable as? RetrofitException, this, "API_ADD_COURSE_TO_LIBRARY")
        }
    }

    /**
     * Replays a request after handleError: the tag selects the call and the bundle supplies the
     * course id. Both branches dereference bundle with !!, so a null bundle for these tags throws.
     * The overview branch reads PARAM_TO_STORE_EVENT, which onOverviewError never puts, so the
     * retry uses false. Unknown tags are ignored.
     */
    override fun onRetry(bundle: Bundle?, tag: String?) {
        when (tag) {
            "API_GET_OVERVIEW" -> {
                fetchCourseOverview(bundle!!.getInt("PARAM_COURSE_ID"), bundle.getBoolean("PARAM_TO_STORE_EVENT", false))
            }
            "API_ADD_COURSE_TO_LIBRARY" -> {
                addCourseToLibrary(bundle!!.getInt("PARAM_COURSE_ID"))
            }
        }
    }

    /**
     * Loads the coupon already claimed on the course, using redeemedCouponsQuery with the course
     * as its own primary course.
     */
    override fun fetchRedeemedCoupons(courseId: Int) {
        if (!isViewAttached) {
            return
        }
        compositeDisposable.add(
            dataManager.graphQuery(buildRedeemedCouponsQuery(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ courseCouponsModel -> onRedeemedCouponsLoaded(courseCouponsModel) }
                ) { throwable -> onRedeemedCouponsError(throwable) }
        )
    }

    /**
     * Uses the same error handling as onCouponsLoaded but does no paging; the whole model goes to
     * showRedeemedCoupons.
     */
    private fun onRedeemedCouponsLoaded(courseCouponsModel: CourseCouponsModel?) {
        if (!isViewAttached) {
            return
        }
        val errorMessage = courseCouponsModel?.errors
        if (errorMessage != null) {
            val error = courseCouponsModel.errors?.get(0)?.message ?: "null"
            if (!error.equals("null", ignoreCase = true)) {
                view.showSnackbar(error)
            }
        } else {
            view.showRedeemedCoupons(courseCouponsModel)
        }
    }

    private fun onRedeemedCouponsError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        val e = throwable as? RetrofitException
        e?.errorMessage()?.let {
            view.showSnackbar(it)
        }
    }

    private fun onEventTracked(tracked: BaseResponseModel) {

    }

    private fun onEventTrackError(throwable: Throwable) {

    }

    /**
     * Picks the query text by role. A user who is neither tutor nor student gets a body with only
     * variables and no query property.
     */
    private fun buildCouponsQuery(courseId: Int, ocvmId: Int, bundlingId: Int?): JsonObject {
        return JsonObject().apply {
            if (isTutor()) addProperty("query", overviewQuery)
            else if (isStudent()) addProperty("query", studentOverviewQuery)
            add("variables", buildCouponsVariables(courseId, ocvmId, bundlingId))
        }
    }

    /**
     * Variables for both coupon queries, with courseId sent as a string as the queries declare.
     * ocvmId -1 leaves that variable out. bundlingId is left out only when it equals -1, so a null
     * bundlingId is still added, as a JSON null.
     */
    private fun buildCouponsVariables(courseId: Int, ocvmId: Int, bundlingId: Int?): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.token)
            addProperty("limit", pageSize)
            addProperty("offset", pageOffset)
            addProperty("courseId", courseId.toString())
            if (ocvmId != -1) {
                addProperty("ocvmId", ocvmId)
            }
            if (bundlingId != -1) {
                addProperty("bundlingId", bundlingId)
            }
        }
    }

    private fun buildApplyCouponRequest(courseId: Int, code: String, redeemId: String?): JsonObject {
        return JsonObject().apply {
            addProperty("query", redeemCouponMutation)
            add("variables", buildCouponParams(courseId, code, redeemId))
        }
    }

    private fun buildReverseCouponQuery(redemptionId: String, code: String): JsonObject {
        return JsonObject().apply {
            addProperty("query", reverseCouponMutation)
            add("variables", buildReverseCouponVariables(redemptionId, code))
        }
    }

    private fun buildRedeemedCouponsQuery(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("query", redeemedCouponsQuery)
            add("variables", buildOverviewVariables(courseId))
        }
    }

    /**
     * The course id doubles as primaryCourseId, and isBundlingCourse is fixed to false, matching
     * the variables declared by redeemedCouponsQuery.
     */
    private fun buildOverviewVariables(courseId: Int): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.token)
            addProperty("courseId", courseId.toString())
            addProperty("primaryCourseId", courseId.toString())
            addProperty("isBundlingCourse", false)
        }
    }

    /**
     * redeemId is added only when it has non-whitespace text. For example, null or "  " omit it,
     * while "r1" sends it.
     */
    private fun buildCouponParams(courseId: Int, code: String, redeemId: String?): JsonObject {
        return JsonObject().apply {
            addProperty("token", dataManager.token)
            addProperty("courseId", courseId.toString())
            addProperty("code", code)
            redeemId?.let {
                if (!it.trim().isBlank()) {
                    addProperty("redeemId", it)
                }
            }
        }
    }

    private fun buildReverseCouponVariables(redemptionId: String, code: String) = JsonObject().apply {
        addProperty("token", dataManager.token)
        addProperty("redemptionId", redemptionId)
        addProperty("code", code)
    }

    /**
     * Only students get the query text; for any other role the body carries just the variables.
     */
    private fun buildMaxDiscountQuery(courseId: Int) = JsonObject().apply {
        if (isStudent()) {
            addProperty("query", maxDiscountQuery)
        }
        add("variables", buildMaxDiscountVariables(courseId))
    }

    /**
     * courseIds is a one-element array holding the id as a string, for example 42 becomes ["42"],
     * matching the [String]! variable type.
     */
    private fun buildMaxDiscountVariables(courseId: Int) = JsonObject().apply {
        addProperty("token", dataManager.token)
        val courseListJson = JsonArray()
        courseListJson.add(courseId.toString())
        add("courseIds", courseListJson)
    }

    /**
     * Loads one page of upcoming live classes using the same pageSize and pageOffset as coupons.
     * isLive is converted with ViewUtils.toFlag before sending, and reset rewinds the shared
     * offset first.
     */
    override fun fetchUpcomingLives(reset: Boolean, courseId: Int, isLive: Boolean?) {
        if (!isViewAttached) {
            return
        }
        setLoading(true)
        if (reset) {
            resetPagination()
        }

        compositeDisposable.add(
            dataManager.getUpcomingLives(dataManager.token, courseId, ViewUtils.toFlag(isLive), pageSize, pageOffset)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { upcomingListResponseModel -> onUpcomingLivesLoaded(reset, upcomingListResponseModel) },
                    { throwable -> onUpcomingLivesError(throwable) }
                )
        )
    }

    /**
     * Rewinds paging for whichever list loads next by setting the offset to 0 and hasMore to true.
     */
    private fun resetPagination() {
        pageOffset = 0
        setHasMore(true)
    }

    /**
     * Paging and the view are updated only when the list is present; a null model, data or list
     * leaves both untouched. With pageSize 20, a full page of 20 advances the offset by 20, and a
     * shorter page marks the end.
     */
    private fun onUpcomingLivesLoaded(reset: Boolean, upComingListResponseModel: UpcomingListResponseModel?) {
        if (!isViewAttached) {
            return
        }
        upComingListResponseModel?.upcomingDataModel?.upcomingLiveModelList?.let {
            if (it.size < pageSize) setHasMore(false)
            else {
                setHasMore(true)
                pageOffset += pageSize
            }

            view.showUpcomingLives(reset, it)
        }
    }

    /**
     * Shows the server message when a RetrofitException has one; any other failure shows a warning
     * with an empty string.
     */
    private fun onUpcomingLivesError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        val e = throwable as? RetrofitException
        view.showWarning(e?.errorMessage() ?: "")

    }

    /**
     * Sends likeType unchanged as the status field for the course.
     */
    override fun updateLikeStatus(courseId: Int, likeType: Int) {
        if (!isViewAttached) {
            return
        }
        compositeDisposable.add(
            dataManager.postLike(dataManager.token, buildLikeVariables(courseId, likeType))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { likeResponseModel -> onLikeSuccess(likeResponseModel) },
                    { throwable -> onLikeError(throwable) }
                )
        )
    }

    /**
     * The message is always shown; the status is pushed to the view only when data is present.
     */
    private fun onLikeSuccess(likeResponseModel: LikeResponseModel) {
        if (!isViewAttached) {
            return
        }
        view.showSnackbar(likeResponseModel.message)
        likeResponseModel.data?.let {
            view.showLikeStatus(it.status)
        }
    }

    private fun onLikeError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
    }

    /**
     * The token goes to postLike as a separate argument, so the body holds only course and status.
     */
    private fun buildLikeVariables(courseId: Int, likeType: Int) = JsonObject().apply {
        addProperty("courseId", courseId)
        addProperty("status", likeType)
    }

    private fun buildAddCourseRequest(courseId: Int): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("courseId", courseId)
        jsonObject.addProperty("status", AppConstants.ApiValue.YES.value)
        return jsonObject
    }

    /**
     * Receives liveClassType and writes it unchanged as the isAgora field, so -1 is sent when no
     * type was set.
     */
    private fun buildAgoraParams(isAgora: Int?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("isAgora", isAgora)
        return jsonObject
    }

    override fun setHasMore(hasMore: Boolean) {
        this.hasMorePages = hasMore
    }

    override fun hasMoreData() = hasMorePages

    override fun isLoading() = loading

    override fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun setLiveClassType(liveClassType: Int) {
        this.liveClassType = liveClassType
    }

    /**
     * Builds the record stored for offline use. The duration comes from parsing model.duration and
     * falls back to durationInMiliSecond when parsing throws. A missing status becomes -1, and the
     * constructor receives the fixed values 0 and 0L in two of its slots.
     */
    private fun buildVideoContent(model: ContentBaseModel, courseId: Int, parentId: String?): OfflineDownload {
        val duration: Long = try {
            AppUtils.parseDuration(model.duration)
        } catch (e: Exception) {
            model.durationInMiliSecond
        }
        val content = OfflineDownload(
            model.id.toString(),
            model.name,
            model.description,
            model.status ?: -1,
            AppConstants.ContentType.VIDEO.value.toString(),
            model.url,
            courseId,
            model.vidKey,
            duration,
            model.courseName,
            model.expiryDate,
            0,
            0L,
            model.originalCourseId
        )
        content.host = model.host
        content.courseId = courseId
        content.lastSeek = model.lastSeek
        content.videoCountAvailable = model.videoCountAvailable ?: -1
        content.videoDurationAvailable = model.videoDurationAvailable
        content.videoMaxDuration = model.videoMaxDuration
        content.videoMaxCount = model.videoMaxCount
        // A limit counts as disabled only when the model value is exactly -1. A videoMaxCount of
        // -1 gives 0, while null or 5 gives 1; the duration flag follows the same rule with -1L.
        content.videoMaxCountEnabled = if (model.videoMaxCount != null && model.videoMaxCount == -1) 0 else 1
        content.videoMaxDurationEnabled = if (model.videoMaxDuration != null && model.videoMaxDuration == -1L) 0 else 1
        content.securedDownloads = model.securedDownloads
        // The watch, size, progress, position and speed fields of a new record all start at -1 or
        // "-1".
        content.watchPercentage = -1
        content.downloadedSize = -1L
        content.videoProgress = "-1"
        content.audioProgress = "-1"
        content.playbackPosition = "-1"
        content.downloadSpeed = "-1"
        // With a parentId, the record is stored as a document instead of a video and copies the
        // model's outside-app PDF download permission.
        parentId?.let {
            content.parentId = it
            content.contentType = AppConstants.ContentType.DOCUMENT.value.toString()
            content.allowOutSideAppPdfDownload = model.isAllowOutSideAppPdfDownload
        }
        return content
    }
}
