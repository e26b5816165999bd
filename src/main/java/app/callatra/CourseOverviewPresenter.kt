/*
 * Runs the payment and overview requests for a course purchase screen. Each public entry point
 * builds a Gson JSON body or a GraphQL payload and sends it through DataManager on
 * schedulerProvider.io(). The result goes back to the CourseOverviewView on
 * schedulerProvider.ui(). Every subscription joins the shared compositeDisposable, and the
 * callbacks check isViewAttached and call view.clearInput() before showing data or an error. A
 * failed subscribeCart call stores all purchase arguments in a Bundle passed to handleError, and
 * onAuthRefreshed reads that Bundle back to call purchaseCourse again.
 */
package app.callatra

import android.os.Bundle
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import app.ui.view.ViewUtils
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import data.DataManager
import data.getOnlineBatchOverview
import scheduler.SchedulerProvider
import java.util.ArrayList
import javax.inject.Inject

/**
 * Implements CoursePurchasePresenter for any view type V extending CourseOverviewView. The
 * constructor arguments go straight to BasePresenter, and view, isViewAttached, dataManager,
 * schedulerProvider, compositeDisposable and handleError all come from the supertypes.
 */
class CourseOverviewPresenter <V : CourseOverviewView> @Inject constructor (
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CoursePurchasePresenter<V> {

    // GraphQL query for the course price and the claimed coupon, followed by a mapper script
    var courseOverviewQuery =
        "query (\$token: String!, \$courseId:String!, \$primaryCourseId: String, \$isBundlingCourse: Boolean) {\n" +
                " withAuth(token:\$token) {\n" +
                "user {\n" +
                "  region\n" +
                "  language\n" +
                "  coursePrice(courseIds: [\$courseId], primaryCourseId: \$primaryCourseId, isBundlingCourse: \$isBundlingCourse){\n" +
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
                "  redeems(courseIds: [\$courseId], state: CLAIMED){ \n" +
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
                "      totalRedeem: redeemCount(notInState: REVERSED,isTotalCount: true)\n" +
                "      redeemCount(notInState: REVERSED,isTotalCount: false)\n" +
                "     isApplicableToAllCourses\n" +
                "    }\n" +
                "   }\n" +
                " }" +
                "}" +
                "}" +
                "\n" +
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
     * Creates a payment order through createPaymentOrder. withOrderId is false and the orderId
     * slot is null, so the body carries no orderId or paymentType keys; the reply is handled by
     * onPaymentOrderSuccess or onPaymentOrderError.
     */
    override fun addOrder(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?
    ) {
        if (!isViewAttached)
            return
        view.hideProgress()
        compositeDisposable.add(
            dataManager.createPaymentOrder(
                dataManager.accessToken,
                buildApplyCouponPayload(
                    false,
                    courseId,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    null,
                    deliveryAddressId,
                    installmentId,
                    null
                )
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onPaymentOrderSuccess(it) },
                    { onPaymentOrderError(it) }
                )
        )
    }

    /**
     * Requests a signed payload with the same coupon fields. gatewayCode fills the orderId
     * position of buildApplyCouponPayload, and withOrderId is true, so it is sent under the
     * orderId key next to paymentType "orderId"; for example, gatewayCode "ABC" gives orderId
     * "ABC".
     */
    override fun addOrderWithCoupon(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        gatewayCode: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached)
            return
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getSignedPayload(
                dataManager.accessToken,
                buildApplyCouponPayload(
                    true,
                    courseId,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    gatewayCode,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers
                )
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSignedPayloadSuccess(it) },
                    { onSignedPayloadError(it) }
                )
        )
    }

    /**
     * A response whose data is null counts as a failure and is shown with the some_error string.
     * getContext2 may return null, and then showError receives null.
     */
    private fun onSignedPayloadSuccess(response: SignedPayloadResponse) {
        if (!isViewAttached)
            return
        view.clearInput()
        response.data?.let {
            view.showSignedPayload(it)
        } ?: run {
            val context = view.getContext2()
            view.showError(context?.getString(R.string.some_error))
        }
    }

    private fun onSignedPayloadError(e: Throwable) {
        if (!isViewAttached)
            return
        view.clearInput()
        // Only a RetrofitException carries errorMessage; any other throwable ends in
        // showError(null).
        val responseException = e as? RetrofitException
        view.showError(responseException?.errorMessage)
    }

    /**
     * Creates a checkout cart instead of an order. buildCheckoutPayload also carries gatewayCode
     * and state, and the cart data goes to view.showCart.
     */
    override fun addOrderV2(
        gatewayCode: String?,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        state: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached)
            return
        view.hideProgress()
        compositeDisposable.add(
            dataManager.createCheckoutCart(
                dataManager.accessToken,
                buildCheckoutPayload(
                    courseId,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers,
                    gatewayCode,
                    state
                )
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onCartSuccess(it) },
                    { onCartError(it) }
                )
        )
    }

    private fun onOverviewError(courseId: Int, e: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // A throwable that is not a RetrofitException becomes null here and is still passed on to
        // handleError below.
        val responseException = e as? RetrofitException
        // 406 (Not Acceptable) is not reported
        if (responseException?.code == 406) {
            return
        }

        // The course id is stored under PARAM_COURSE_ID with the tag API_GET_OVERVIEW.
        // onAuthRefreshed in this class acts only on API_PURCHASE_COURSE, so this tag is not
        // replayed here.
        val data = Bundle().apply {
            putInt("PARAM_COURSE_ID", courseId)
        }
        handleError(responseException, data, "API_GET_OVERVIEW")
    }

    private fun onOverviewSuccess(getOverviewModel: GetOverviewModel) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        // The states are read from dataManager when the overview arrives, not when it was
        // requested.
        val states = dataManager.states
        view.showOverview(getOverviewModel.overviewModel, states)
    }

    /**
     * Confirms a paid order through subscribeCart and is also the call that onAuthRefreshed
     * replays. Both consumers are built from the arguments before subscribing, so every value
     * needed for a retry is captured at call time.
     */
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        setDefault: Boolean,
        selectedStateName: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumbers: ArrayList<Int>?,
        installmentId: Int?
    ) {
        view.hideProgress()
        // selectedStateName becomes the payload's state, while selectedStateKey is used only when
        // saving the state after success.
        val requestPayload = buildSubscribePayload(
            orderId,
            razorpayTransactionId,
            amount,
            selectedStateName,
            isCouponApplied,
            redemptionId,
            couponCode,
            installmentNumbers,
            installmentId
        )
        compositeDisposable.add(
            dataManager.subscribeCart(dataManager.accessToken, requestPayload)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    onSubscribeCartSuccess(
                        setDefault,
                        selectedStateKey,
                        selectedStateName
                    ),
                    onPurchaseError(
                        orderId,
                        razorpayTransactionId,
                        amount,
                        setDefault,
                        selectedStateName,
                        selectedStateKey,
                        isCouponApplied,
                        redemptionId,
                        couponCode,
                        installmentNumbers,
                        installmentId
                    )
                )
        )
    }

    /**
     * Fetches the course overview through the getOnlineBatchOverview extension. Currency and
     * country come from dataManager, and isDefault is sent as isPhysical.
     */
    override fun setOrderFlag(courseId: Int, isDefault: Boolean) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getOnlineBatchOverview(
                token = dataManager.accessToken,
                currencyCode = dataManager.currencyCode,
                country = dataManager.country,
                courseId = courseId,
                isPhysical = isDefault
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onOverviewSuccess(it) },
                    { onOverviewError(courseId, it) }
                )
        )
    }

    /**
     * Builds the subscribeCart body. Gson's addProperty stores a null string as JSON null, so the
     * redemptionId and couponCode keys are always present. Installment data is all-or-nothing: id
     * 7 with null numbers sends neither key.
     */
    fun buildSubscribePayload(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        state: String,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumbers: ArrayList<Int>?,
        installmentId: Int?
    ) = JsonObject().apply {
        addProperty("orderId", orderId)
        addProperty("paymentTransactionId", paymentTransactionId)
        addProperty("totalAmount", totalAmount)
        addProperty("state", state)
        addProperty("isCouponApplied", isCouponApplied)
        addProperty("redemptionId", redemptionId)
        addProperty("couponCode", couponCode)
        if (installmentId != null && installmentNumbers != null) {
            addProperty("installmentId", installmentId)
            add("installmentNumbers", JsonArray().apply {
                for (number in installmentNumbers) {
                    add(number)
                }
            })
        }
    }

    /**
     * The elvis return exits the whole function. A RetrofitException without errorMessage, or any
     * other throwable, therefore shows nothing beyond the cleared input.
     */
    private fun onPaymentOrderError(e: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        (e as? RetrofitException)?.let {
            view.showSnackbar(it.errorMessage ?: return)
        }
    }

    /**
     * Forwards orderId, gatewayOrderId and gatewayTimeout from the response data to the view as
     * named arguments.
     */
    private fun onPaymentOrderSuccess(cartResponseModel: CartResponseModel) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        view.showOrderPayment(
            orderId = cartResponseModel.data.orderId,
            gatewayOrderId = cartResponseModel.data.gatewayOrderId,
            gatewayTimeout = cartResponseModel.data.gatewayTimeout
        )
    }

    private fun onCartSuccess(cartResponseModel: CartResponseModel) {
        if (!isViewAttached)
            return
        view.clearInput()
        view.showCart(cartResponseModel.data)
    }

    /**
     * Follows the same rule as onPaymentOrderError: a snackbar appears only for a
     * RetrofitException with a non-null message.
     */
    private fun onCartError(e: Throwable) {
        if (!isViewAttached)
            return
        view.clearInput()
        (e as? RetrofitException)?.let {
            view.showSnackbar(it.errorMessage ?: return)
        }
    }

    /**
     * Fetches gateway options through getGatewaysPayload, passing the installment id and note on
     * unchanged even when null. The whole response, not just its data, reaches showGateways.
     */
    override fun updateOrderNote(installmentId: Int?, note: String?) {
        if (!isViewAttached)
            return
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getGatewaysPayload(dataManager.accessToken, installmentId, note)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onGatewaysSuccess(it) },
                    { onGatewaysError(it) }
                )
        )
    }

    private fun onGatewaysSuccess(gatewaysPayloadResponse: GatewaysPayloadResponse) {
        if (!isViewAttached)
            return
        view.clearInput()
        view.showGateways(gatewaysPayloadResponse)
    }

    private fun onGatewaysError(e: Throwable) {
        if (!isViewAttached)
            return
        view.clearInput()
        (e as? RetrofitException)?.let {
            view.showSnackbar(it.errorMessage ?: return)
        }
    }

    /**
     * Returns a Consumer bound to the state arguments of this purchase. The state is saved first,
     * and only when setDefault is true. If showMessage is true but messageText is null, no
     * snackbar appears and showSubscribeSuccess is not called either.
     */
    private fun onSubscribeCartSuccess(
        setDefault: Boolean,
        selectedStateKey: String?,
        selectedStateName: String?
    ): Consumer<SubscribeCartResponseModel> {
        return Consumer { subscribe ->
            if (!isViewAttached)
                return@Consumer
            view.clearInput()

            if (setDefault) {
                dataManager.saveSelectedState(
                    selectedStateKey,
                    selectedStateName
                )
            }

            if (ViewUtils.isTrue(subscribe?.subscribeCartDataModel?.showMessage)) {
                subscribe.subscribeCartDataModel?.messageText?.let {
                    view.showSnackbar(it)
                }
            } else {
                view.showSubscribeSuccess()
            }
        }
    }

    /**
     * Builds the error consumer that copies every purchase argument into a Bundle for handleError
     * under the tag API_PURCHASE_COURSE. The installment parameters default to null so that
     * handlePurchaseError can call it without them.
     */
    private fun onPurchaseError(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        setDefault: Boolean,
        selectedStateName: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentNumbers: ArrayList<Int>? = null,
        installmentId: Int? = null
    ): Consumer<in Throwable> {
        return Consumer {
            if (!isViewAttached) {
                return@Consumer
            }

            view.clearInput()
            val data = Bundle().apply {
                putString("PARAM_ORDER_ID", orderId)
                putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
                putLong("PARAM_AMOUNT", amount)
                putBoolean("PARAM_SET_DEF", setDefault)
                putString("PARAM_SELECTED_STATE_NAME", selectedStateName)
                putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
                putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
                putString("PARAM_REDEMPTION_ID", redemptionId)
                putString("PARAM_COUPON_CODE", couponCode)
                putIntegerArrayList("PARAM_INSTALLMENT_NUMBERS", installmentNumbers)
                // A Bundle int cannot hold null, so the key is written only for a non-null id;
                // onAuthRefreshed tests containsKey for the same reason. A null list is stored as
                // is and reads back as null.
                installmentId?.let { id -> putInt("PARAM_INSTALLMENT_ID", id) }
            }
            handleError(it as? RetrofitException, data, "API_PURCHASE_COURSE")
        }
    }

    /**
     * Replays purchaseCourse from the Bundle written by onPurchaseError, and ignores any other tag
     * or a null Bundle. Missing keys fall back to Bundle defaults: empty strings for the order id,
     * transaction id and state name, 0 for amount and isCouponApplied, false for setDefault, and
     * null for the other strings.
     */
    override fun onAuthRefreshed(data: Bundle?, tag: String?) {
        if (tag == "API_PURCHASE_COURSE" && data != null) {
            val orderId = data.getString("PARAM_ORDER_ID", "")
            val razorpayTransactionId = data.getString("PARAM_TRANSACTION_ID", "")
            val amount = data.getLong("PARAM_AMOUNT")
            val setDefault = data.getBoolean("PARAM_SET_DEF")
            val selectedStateName = data.getString("PARAM_SELECTED_STATE_NAME", "")
            val selectedStateKey = data.getString("PARAM_SELECTED_STATE_KEY")
            val isCouponApplied = data.getInt("PARAM_IS_COUPON_APPLIED")
            val redemptionId = data.getString("PARAM_REDEMPTION_ID")
            val couponCode = data.getString("PARAM_COUPON_CODE")
            // The installment fields stored by onPurchaseError are sent again with the replay.
            purchaseCourse(
                orderId = orderId,
                razorpayTransactionId = razorpayTransactionId,
                amount = amount,
                setDefault = setDefault,
                selectedStateName = selectedStateName,
                selectedStateKey = selectedStateKey,
                isCouponApplied = isCouponApplied,
                redemptionId = redemptionId,
                couponCode = couponCode,
                installmentNumbers = data.getIntegerArrayList("PARAM_INSTALLMENT_NUMBERS"),
                installmentId = if (data.containsKey("PARAM_INSTALLMENT_ID")) data.getInt("PARAM_INSTALLMENT_ID") else null
            )
        }
    }

    /**
     * Shared body for createPaymentOrder and getSignedPayload. Unlike buildSubscribePayload,
     * installmentNumbers is added whenever it is non-null, whatever installmentId is.
     * deliveryAddressId and installmentId are added only when ViewUtils.isValid accepts them, and
     * orderId and paymentType only when withOrderId is true.
     */
    fun buildApplyCouponPayload(
        withOrderId: Boolean,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) = JsonObject().apply {
        add("courseList", buildCourseList(courseId))
        addProperty("redemptionId", redemptionId)
        addProperty("currentAmount", currentAmount)
        addProperty("couponCode", couponCode)
        addProperty("isCouponApplied", isCouponApplied)
        if (ViewUtils.isValid(deliveryAddressId)) {
            addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (ViewUtils.isValid(installmentId)) {
            addProperty("installmentId", installmentId)
        }
        if (installmentNumbers != null) {
            add("installmentNumbers", JsonArray().apply {
                for (number in installmentNumbers) {
                    add(number)
                }
            })
        }
        if (withOrderId) {
            addProperty("orderId", orderId)
            addProperty("paymentType", "orderId")
        }
    }

    /**
     * Carries the same coupon and installment fields as buildApplyCouponPayload. It adds
     * gatewayCode only when ViewUtils.isNotEmpty accepts it, a fixed checkoutPayload of 1, and
     * state, which is always written and becomes JSON null when state is null.
     */
    fun buildCheckoutPayload(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?,
        gatewayCode: String?,
        state: String?
    ) = JsonObject().apply {
        add("courseList", buildCourseList(courseId))
        addProperty("redemptionId", redemptionId)
        addProperty("currentAmount", currentAmount)
        addProperty("couponCode", couponCode)
        addProperty("isCouponApplied", isCouponApplied)
        if (ViewUtils.isNotEmpty(gatewayCode)) {
            addProperty("gatewayCode", gatewayCode)
        }
        if (ViewUtils.isValid(deliveryAddressId)) {
            addProperty("deliveryAddressId", deliveryAddressId)
        }
        if (ViewUtils.isValid(installmentId)) {
            addProperty("installmentId", installmentId)
        }
        if (installmentNumbers != null) {
            add("installmentNumbers", JsonArray().apply {
                for (number in installmentNumbers) {
                    add(number)
                }
            })
        }
        addProperty("checkoutPayload", 1)
        addProperty("state", state)
    }

    /**
     * Wraps one course id in a JSON array; for example, 42 gives [42].
     */
    fun buildCourseList(courseId: Int) = JsonArray().apply {
        add(courseId)
    }

    /**
     * Pairs the GraphQL text with its variables. courseOverviewQuery is a var, so the text sent is
     * whatever it holds at call time.
     */
    fun buildOverviewPayload(courseId: Int) = JsonObject().apply {
        addProperty("query", courseOverviewQuery)
        add("variables", buildVariables(courseId))
    }

    /**
     * The query declares courseId as String!, so the id is sent as text and the same value fills
     * primaryCourseId. Course 42 gives courseId "42", primaryCourseId "42" and isBundlingCourse
     * false.
     */
    fun buildVariables(courseId: Int) = JsonObject().apply {
        addProperty("token", dataManager.accessToken)
        addProperty("courseId", courseId.toString())
        addProperty("primaryCourseId", courseId.toString())
        addProperty("isBundlingCourse", false)
    }

    /**
     * When errors is non-null, only the first message is considered; a null message becomes the
     * text "null" and, like a literal null in any case, is not shown. The let block yields Unit,
     * so showCourseCoupons runs only when the model or its errors list is null, and a null model
     * reaches the view as null.
     */
    private fun onCourseCouponsSuccess(courseCouponsModel: CourseCouponsModel?) {
        if (!isViewAttached)
            return

        view.clearInput()
        courseCouponsModel?.errors?.let {
            val errorMessage = it[0].message ?: "null"
            if (!errorMessage.equals("null", ignoreCase = true)) {
                view.showSnackbar(errorMessage)
            }
        } ?: kotlin.run {
            view.showCourseCoupons(courseCouponsModel)
        }
    }

    /**
     * Sends the GraphQL payload from buildOverviewPayload to getCourseCoupons and hands the
     * resulting model to onCourseCouponsSuccess.
     */
    override fun cancelOrder(courseId: Int) {
        if (!isViewAttached)
            return

        view.hideProgress()
        compositeDisposable.add(
            dataManager.getCourseCoupons(buildOverviewPayload(courseId))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onCourseCouponsSuccess(it) },
                    { onCourseCouponsError(it) }
                )
        )
    }

    /**
     * Every failure, whatever its type, shows the generic something_went_wrong text, read from the
     * application context instead of the view.
     */
    private fun onCourseCouponsError(throwable: Throwable) {
        if (!isViewAttached)
            return

        view.clearInput()
        view.showWarning(
            ValmeraApplication.appContext.getString(R.string.something_went_wrong)
        )
    }

    /**
     * It calls onPurchaseError without installment arguments, so the stored Bundle holds a null
     * installment list and no installment id.
     */
    companion object {
        /** A failed purchase with the details captured at subscribe time ([BatchErrorConsumer]), reported as [onPurchaseError] does. */
        @JvmStatic
        fun handlePurchaseError(presenter: CourseOverviewPresenter<*>, orderId: String, razorpayTransactionId: String, amount: Long, setDefault: Boolean, selectedStateName: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, error: Throwable) =
            presenter.onPurchaseError(orderId, razorpayTransactionId, amount, setDefault, selectedStateName, selectedStateKey, isCouponApplied, redemptionId, couponCode).accept(error)
    }
}
