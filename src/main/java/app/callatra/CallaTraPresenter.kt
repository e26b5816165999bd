/*
 * Drives a course-order and checkout screen. Each request method builds a Gson JSON body or plain
 * arguments and sends one request through dataManager with the stored access token. The request
 * runs on the io scheduler and delivers its result on the ui scheduler to a private success or
 * error callback, which updates the view of type V. Every callback returns early when no view is
 * attached. Errors from the course, status, permission, batch-tab and purchase requests are packed
 * with their original arguments into a Bundle under a tag string and passed to handleError, and
 * onAuthRefreshed later reads the same tag and keys to call the matching action again. Checkout
 * errors (cart, order, gateways, signed payload) are only shown and are never packed for a replay.
 */
package app.callatra

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.CartResponseModel
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadResponse
import co.valmera.app.data.model.videostore.overview.PublishUnpublishResponseModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.data.model.videostore.overview.SubscribeCartResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.nick.ttqov.R
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import extensions.hasText
import extensions.isTrue
import extensions.isValidId
import scheduler.SchedulerProvider
import data.DataManager
import javax.inject.Inject

/**
 * V is bounded to BundleCartView, so every view call below is one that type declares. The three
 * injected dependencies go straight to BasePresenter, and this class reads them back as
 * dataManager, schedulerProvider and compositeDisposable. It also uses view and isViewAttached,
 * which it does not declare itself.
 */
class CallaTraPresenter<V : BundleCartView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), VideoStorePresenter<V> {

    companion object PayloadFactory {
        /** A failed purchase reported as the presenter reports it (ContentErrorConsumer). */
        @JvmStatic
        fun reportPurchaseError(presenter: CallaTraPresenter<*>, orderId: String, transactionId: String, amount: Long, isSetDefault: Boolean, selectedState: String, selectedStateKey: String?, isCouponApplied: Int, redemptionId: String?, couponCode: String?, error: Throwable) =
            presenter.handlePurchaseError(orderId, transactionId, amount, isSetDefault, selectedState, selectedStateKey, isCouponApplied, redemptionId, couponCode, error)

        /**
         * Builds the two-field body used both to mark a course featured and to change its course
         * status; for example (5, 1) gives {"courseId":5,"status":1}.
         */
        fun buildFeaturedPayload(courseId: Int, status: Int): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("courseId", courseId)
            jsonObject.addProperty("status", status)
            return jsonObject
        }

        /**
         * Body for updateOrderStatus; (5, 9) gives {"courseId":5,"activeInstallmentId":9}.
         */
        fun buildInstallmentPayload(courseId: Int, activeInstallmentId: Int): JsonObject {
            val jsonObject = JsonObject()
            jsonObject.addProperty("courseId", courseId)
            jsonObject.addProperty("activeInstallmentId", activeInstallmentId)
            return jsonObject
        }
    }

    /**
     * Wraps one course id in a JSON array, the shape the order and purchase bodies use for
     * courseList; 12 becomes [12].
     */
    fun buildCourseList(courseId: Int): JsonArray {
        val courseList = JsonArray()
        courseList.add(courseId)
        return courseList
    }

    /**
     * Body for addOrder (includeOrderId false) and addOrderWithCoupon (includeOrderId true).
     */
    fun buildOrderPayload(
        includeOrderId: Boolean,
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("courseList", buildCourseList(courseId))
        // redemptionId, currentAmount and couponCode are always written; with Gson a null argument
        // is stored as JSON null rather than leaving the key out.
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("currentAmount", currentAmount)
        jsonObject.addProperty("couponCode", couponCode)
        jsonObject.addProperty("isCouponApplied", isCouponApplied)

        // Address and installment id are added only when isValidId accepts them, so a rejected
        // value leaves the key out entirely instead of sending null.
        if (isValidId(deliveryAddressId)) {
            jsonObject.addProperty("deliveryAddressId", deliveryAddressId)
        }

        if (isValidId(installmentId)) {
            jsonObject.addProperty("installmentId", installmentId)
        }

        // A non-null list is copied in order, and an empty list still yields
        // "installmentNumbers":[]; only null drops the key. addOrder always passes null here.
        if (installmentNumbers != null) {
            val installmentNumbersJson = JsonArray()
            for (number in installmentNumbers) {
                installmentNumbersJson.add(number)
            }
            jsonObject.add("installmentNumbers", installmentNumbersJson)
        }

        // Only the coupon path sets this. It sends the order id (JSON null if orderId is null)
        // plus the fixed marker paymentType "orderId"; for example includeOrderId true, courseId
        // 12, orderId "A7" adds "orderId":"A7","paymentType":"orderId" next to "courseList":[12].
        if (includeOrderId) {
            jsonObject.addProperty("orderId", orderId)
            jsonObject.addProperty("paymentType", "orderId")
        }

        return jsonObject
    }

    /**
     * Body for addOrderV2. Compared with buildOrderPayload it never carries an order id, adds
     * gatewayCode only when hasText accepts it, and always ends with "checkoutPayload":1 and a
     * state key, which is JSON null when state is null.
     */
    fun buildPurchasePayload(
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
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.add("courseList", buildCourseList(courseId))
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("currentAmount", currentAmount)
        jsonObject.addProperty("couponCode", couponCode)
        jsonObject.addProperty("isCouponApplied", isCouponApplied)

        if (hasText(gatewayCode)) {
            jsonObject.addProperty("gatewayCode", gatewayCode)
        }

        if (isValidId(deliveryAddressId)) {
            jsonObject.addProperty("deliveryAddressId", deliveryAddressId)
        }

        if (isValidId(installmentId)) {
            jsonObject.addProperty("installmentId", installmentId)
        }

        if (installmentNumbers != null) {
            val installmentNumbersJson = JsonArray()
            for (number in installmentNumbers) {
                installmentNumbersJson.add(number)
            }
            jsonObject.add("installmentNumbers", installmentNumbersJson)
        }

        jsonObject.addProperty("checkoutPayload", 1)
        jsonObject.addProperty("state", state)
        return jsonObject
    }

    /**
     * Body for purchaseCourse, sent after payment with the order id and payment transaction id.
     * The seven leading fields are always written, with the two nullable strings as JSON null when
     * absent.
     */
    fun buildSubscribePayload(
        orderId: String,
        paymentTransactionId: String,
        totalAmount: Long,
        state: String,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("orderId", orderId)
        jsonObject.addProperty("paymentTransactionId", paymentTransactionId)
        jsonObject.addProperty("totalAmount", totalAmount)
        jsonObject.addProperty("state", state)
        jsonObject.addProperty("isCouponApplied", isCouponApplied)
        jsonObject.addProperty("redemptionId", redemptionId)
        jsonObject.addProperty("couponCode", couponCode)

        // Installment data goes out only as a pair. Id 3 with numbers [1, 2] adds
        // "installmentId":3 and "installmentNumbers":[1,2], but id 3 with null numbers, or numbers
        // with a null id, adds neither key.
        if (installmentId != null && installmentNumbers != null) {
            jsonObject.addProperty("installmentId", installmentId)
            val installmentNumbersJson = JsonArray()
            for (number in installmentNumbers) {
                installmentNumbersJson.add(number)
            }
            jsonObject.add("installmentNumbers", installmentNumbersJson)
        }

        return jsonObject
    }

    /**
     * Turns each permission into one property named by its key, with its status as the value. A
     * later entry with the same key replaces an earlier one in the JsonObject, and an empty list
     * gives {}.
     */
    fun buildSharedPermissionsPayload(
        permissions: ArrayList<ResellPermissionModel>
    ): JsonObject {
        val jsonObject = JsonObject()
        for (permission in permissions) {
            jsonObject.addProperty(permission.key, permission.status)
        }
        return jsonObject
    }

    /**
     * Replays a request after the access token is refreshed. apiTag picks the action, and params
     * carries the arguments under the keys the error callbacks wrote. A null Bundle or an unlisted
     * tag does nothing.
     */
    override fun onAuthRefreshed(params: Bundle?, apiTag: String?) {
        params?.let {
            when (apiTag) {
                "API_MARK_FEATURED" -> {
                    // The featured tag replays through updateOrderQuantity, which sends
                    // markFeaturedRequest.
                    updateOrderQuantity(it.getInt("PARAM_COURSE_ID"), it.getInt("PARAM_STATUS"))
                }
                "API_UPDATE_SHARED_PERM" -> {
                    // The permission list is read back as the parcelable list stored by
                    // onSharedPermissionsError.
                    updateResellPermissions(
                        it.getInt("PARAM_COURSE_ID"),
                        it.getParcelableArrayList<ResellPermissionModel>("PARAM_SHARED_PERM") as ArrayList<ResellPermissionModel>
                    )
                }
                "API_GET_BATCH_TAB" -> {
                    // API_GET_BATCH_TAB is the tag onBatchTabError writes, and removeOrder is the
                    // method that sends that batch-tabs request.
                    removeOrder(it.getInt("PARAM_COURSE_ID"))
                }
                "API_UPDATE_COURSE_STATUS" -> {
                    // The course-status tag replays through updateOrderPriority, which sends
                    // updateCourseStatus.
                    updateOrderPriority(it.getInt("PARAM_COURSE_ID"), it.getInt("PARAM_STATUS"))
                }
                "API_PURCHASE_COURSE" -> {
                    // Strings saved by handlePurchaseError fall back to "" when absent, except the
                    // state key, redemption id and coupon code, which stay null. The installment
                    // id is checked with containsKey because getInt returns 0 for an absent key,
                    // and handlePurchaseError stores it only when it was non-null. An absent
                    // numbers list reads back as null.
                    purchaseCourse(
                        it.getString("PARAM_ORDER_ID", ""),
                        it.getString("PARAM_TRANSACTION_ID", ""),
                        it.getLong("PARAM_AMOUNT"),
                        it.getBoolean("PARAM_SET_DEF"),
                        it.getString("PARAM_SELECTED_STATE_NAME", ""),
                        it.getString("PARAM_SELECTED_STATE_KEY"),
                        it.getInt("PARAM_IS_COUPON_APPLIED"),
                        it.getString("PARAM_REDEMPTION_ID"),
                        it.getString("PARAM_COUPON_CODE"),
                        if (it.containsKey("PARAM_INSTALLMENT_ID")) it.getInt("PARAM_INSTALLMENT_ID") else null,
                        it.getIntegerArrayList("PARAM_INSTALLMENT_NUMBERS")
                    )
                }
                "API_DEL_COURSE" -> {
                    // Tag written by onCourseDeleteError.
                    cancelOrder(it.getInt("PARAM_COURSE_ID"))
                }
                "API_GET_BATCH_TAB_ORDER" -> {
                    // Tag written by onBatchTabsOrderError; an absent batch code becomes "".
                    loadBatchTabOrder(it.getString("PARAM_BATCH_CODE", ""))
                }
                "API_UPDATE_ORDER_STATUS" -> {
                    updateOrderStatus(it.getInt("PARAM_COURSE_ID"), it.getInt("PARAM_INSTALLMENT_ID"))
                }
            }
        }
    }

    /**
     * Deletes a course. It does nothing without an attached view; otherwise it calls
     * view.hideProgress before sending deleteCourse, and the two callbacks below finish the cycle.
     */
    override fun cancelOrder(courseId: Int) {
        if (!isViewAttached) {
            return
        }

        view.hideProgress()
        // Every request in this class follows this chain. subscribeOn(io) runs the call off the
        // main thread, and observeOn(ui) brings both callbacks back to the UI thread, where the
        // view may be touched. Adding the Disposable to compositeDisposable keeps it with the
        // presenter's other live subscriptions so they can be cleared together.
        compositeDisposable.add(
            dataManager.deleteCourse(dataManager.getAccessToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onCourseDeleteSuccess(it) },
                    { onCourseDeleteError(courseId, it) }
                )
        )
    }

    /**
     * Shows the server message in a snackbar and then calls hideBundleLoading.
     */
    private fun onCourseDeleteSuccess(baseResponse: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        view.showSnackbar(baseResponse.message)
        view.hideBundleLoading()
    }

    private fun onCourseDeleteError(courseId: Int, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // A non-Retrofit error becomes null here but still reaches handleError with a null
        // exception.
        val retrofitException = error as? RetrofitException
        // A RetrofitException with code 406 stops here with no handleError call, so nothing is
        // saved for onAuthRefreshed to resend.
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        // Saves the course id under the key the API_DEL_COURSE branch of onAuthRefreshed reads
        // back.
        val params = Bundle()
        params.putInt("PARAM_COURSE_ID", courseId)
        handleError(retrofitException, params, "API_DEL_COURSE")
    }

    /**
     * Sets which installment is active for a course, with the same attach check, hideProgress call
     * and io/ui chain as cancelOrder.
     */
    override fun updateOrderStatus(courseId: Int, activeInstallmentId: Int) {
        if (!isViewAttached) {
            return
        }

        view.hideProgress()
        compositeDisposable.add(
            dataManager.updateOrderStatusRequest(
                dataManager.getAccessToken(),
                PayloadFactory.buildInstallmentPayload(courseId, activeInstallmentId)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onInstallmentUpdated(it) },
                    { onInstallmentUpdateError(courseId, activeInstallmentId, it) }
                )
        )
    }

    /**
     * Called directly and from the API_GET_BATCH_TAB_ORDER replay. Results go to
     * onBatchTabsOrderSuccess or onBatchTabsOrderError, which keeps the batch code for a later
     * replay.
     */
    fun loadBatchTabOrder(batchCode: String) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getBatchTabOrder(dataManager.getAccessToken(), batchCode)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onBatchTabsOrderSuccess(it) },
                    { onBatchTabsOrderError(batchCode, it) }
                )
        )
    }

    private fun onInstallmentUpdated(baseResponse: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // On success it clears input and calls setBundleEnabled(true).
        view.setBundleEnabled(true)
    }

    /**
     * Error path for updateOrderStatus, with the same 406 stop as the other course callbacks.
     */
    private fun onInstallmentUpdateError(courseId: Int, activeInstallmentId: Int, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val retrofitException = error as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        val params = Bundle()
        params.putInt("PARAM_COURSE_ID", courseId)
        params.putInt("PARAM_INSTALLMENT_ID", activeInstallmentId)
        // Tagged so that a replay goes through the updateOrderStatus branch of onAuthRefreshed,
        // with the course id and installment id restored.
        handleError(retrofitException, params, "API_UPDATE_ORDER_STATUS")
    }

    /**
     * Sends updateOrderNote, and onGatewaysLoaded handles its response as a
     * GatewaysPayloadResponse. view.showBundleSuccess is called before the request and
     * view.showBundleLoading in both callbacks, the same bracket the three add-order methods use.
     */
    override fun updateOrderNote(orderId: Int?, note: String?) {
        if (!isViewAttached) {
            return
        }

        view.showBundleSuccess()
        compositeDisposable.add(
            dataManager.updateOrderNote(dataManager.getAccessToken(), orderId, note)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onGatewaysLoaded(it) },
                    { onGatewaysLoadError(it) }
                )
        )
    }

    private fun onGatewaysLoaded(payload: GatewaysPayloadResponse) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        // Hands the whole gateways payload to view.showGateways after the closing
        // showBundleLoading call.
        view.showGateways(payload)
    }

    private fun onGatewaysLoadError(error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        val retrofitException = error as? RetrofitException
        // Only a RetrofitException with a non-null errorMessage produces a snackbar; any other
        // error ends silently. No Bundle is saved, so onAuthRefreshed never resends this request.
        retrofitException?.errorMessage?.let { message ->
            view.showSnackbar(message)
        }
    }

    /**
     * Creates a cart through addOrderRequestV2 with the body from buildPurchasePayload, whose
     * parameter order puts gatewayCode and state last.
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
        if (!isViewAttached) {
            return
        }

        view.showBundleSuccess()
        compositeDisposable.add(
            dataManager.addOrderRequestV2(
                dataManager.getAccessToken(),
                buildPurchasePayload(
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
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onCartLoaded(it) },
                    { onCartLoadError(it) }
                )
        )
    }

    private fun onCartLoaded(response: CartResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        // Passes response.data to view.showCart.
        view.showCart(response.data)
    }

    private fun onCartLoadError(error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        val retrofitException = error as? RetrofitException
        // Same rule as onGatewaysLoadError: only a Retrofit error with a message is shown, and
        // nothing is saved for a replay.
        retrofitException?.errorMessage?.let { message ->
            view.showSnackbar(message)
        }
    }

    /**
     * Creates an order with includeOrderId false, and with orderId and installmentNumbers passed
     * as null. The body therefore has no orderId, paymentType or installmentNumbers keys, and the
     * reply goes to onOrderCreated.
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
        if (!isViewAttached) {
            return
        }

        view.showBundleSuccess()
        compositeDisposable.add(
            dataManager.addOrderRequest(
                dataManager.getAccessToken(),
                buildOrderPayload(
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
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onOrderCreated(it) },
                    { onOrderCreateError(it) }
                )
        )
    }

    private fun onOrderCreated(model: CartResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        // Reads orderId, gatewayOrderId and gatewayTimeout from model.data and hands them to
        // view.showPaymentDetails.
        view.showPaymentDetails(
            model.data.orderId,
            model.data.gatewayOrderId,
            model.data.gatewayTimeout
        )
    }

    private fun onOrderCreateError(error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        val retrofitException = error as? RetrofitException
        // Silent unless the error is a RetrofitException with a message, as with the other
        // checkout errors.
        retrofitException?.errorMessage?.let { message ->
            view.showSnackbar(message)
        }
    }

    /**
     * Same body as addOrder but with includeOrderId true and the installment numbers, so it also
     * carries orderId and paymentType. The request goes to createOrder, and the reply is a signed
     * payload.
     */
    override fun addOrderWithCoupon(
        courseId: Int,
        redemptionId: String?,
        currentAmount: Long?,
        couponCode: String?,
        isCouponApplied: Int,
        orderId: String?,
        deliveryAddressId: Int?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        if (!isViewAttached) {
            return
        }

        view.showBundleSuccess()
        compositeDisposable.add(
            dataManager.createOrder(
                dataManager.getAccessToken(),
                buildOrderPayload(
                    true,
                    courseId,
                    redemptionId,
                    currentAmount,
                    couponCode,
                    isCouponApplied,
                    orderId,
                    deliveryAddressId,
                    installmentId,
                    installmentNumbers
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSignedPayloadSuccess(it) },
                    { onSignedPayloadError(it) }
                )
        )
    }

    private fun onSignedPayloadSuccess(response: SignedPayloadResponse) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        val data = response.data
        // A reply without data falls back to view.showBundleError with the some_error string; if
        // getContext2 returns null, the error call gets null.
        if (data != null) {
            view.showSignedPayload(data)
        } else {
            view.showBundleError(view.getContext2()?.getString(R.string.some_error))
        }
    }

    private fun onSignedPayloadError(error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.showBundleLoading()
        val retrofitException = error as? RetrofitException
        // Unlike the other checkout errors, this always calls showBundleError, passing null when
        // the error is not a RetrofitException or has no message.
        view.showBundleError(retrofitException?.errorMessage)
    }

    /**
     * Marks a course featured or not; it is called directly and from the API_MARK_FEATURED replay.
     * The view is touched only in the callbacks, which check that it is attached.
     */
    override fun updateOrderQuantity(courseId: Int, status: Int) {
        compositeDisposable.add(
            dataManager.markFeaturedRequest(
                dataManager.getAccessToken(),
                PayloadFactory.buildFeaturedPayload(courseId, status)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onMarkFeaturedSuccess(it) },
                    { onMarkFeaturedError(courseId, status, it) }
                )
        )
    }

    private fun onMarkFeaturedSuccess(baseResponse: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // Shows the server message through showBundleMessage.
        view.showBundleMessage(baseResponse.message)
    }

    private fun onMarkFeaturedError(courseId: Int, status: Int, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val retrofitException = error as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        // Both values are saved so the API_MARK_FEATURED branch can resend the same body.
        val params = Bundle()
        params.putInt("PARAM_COURSE_ID", courseId)
        params.putInt("PARAM_STATUS", status)
        handleError(retrofitException, params, "API_MARK_FEATURED")
    }

    /**
     * Confirms a paid order with subscribeCart, using the order id, payment transaction id and
     * amount, and is called from the UI and from the API_PURCHASE_COURSE replay. isSetDefault and
     * selectedStateKey are not sent; the success lambda keeps them for onSubscribeCartSuccess.
     */
    override fun purchaseCourse(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        isSetDefault: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        installmentId: Int?,
        installmentNumbers: ArrayList<Int>?
    ) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.subscribeCart(
                dataManager.getAccessToken(),
                buildSubscribePayload(
                    orderId,
                    razorpayTransactionId,
                    amount,
                    selectedState,
                    isCouponApplied,
                    redemptionId,
                    couponCode,
                    installmentId,
                    installmentNumbers
                )
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSubscribeCartSuccess(isSetDefault, selectedStateKey, selectedState, it) },
                    { error ->
                        handlePurchaseError(
                            orderId,
                            razorpayTransactionId,
                            amount,
                            isSetDefault,
                            selectedState,
                            selectedStateKey,
                            isCouponApplied,
                            redemptionId,
                            couponCode,
                            error,
                            installmentId,
                            installmentNumbers
                        )
                    }
                )
        )
    }

    private fun onSubscribeCartSuccess(
        isSetDefault: Boolean,
        selectedStateKey: String?,
        selectedState: String?,
        response: SubscribeCartResponseModel
    ) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // The chosen state is stored as the default only when requested, and before the response
        // is inspected, so it is stored even when the reply carries a message.
        if (isSetDefault) {
            dataManager.setDefaultState(selectedStateKey, selectedState)
        }

        val subscribeCartDataModel = response.subscribeCartDataModel
        // When the response asks for a message, the snackbar replaces the final showBundleRetry
        // call; a null messageText shows nothing and still skips it.
        if (isTrue(subscribeCartDataModel?.showMessage)) {
            response.subscribeCartDataModel?.messageText?.let { message ->
                view.showSnackbar(message)
            }
            return
        }

        // Reached only when no message was requested.
        view.showBundleRetry()
    }

    /**
     * Error path for purchaseCourse, also reachable through PayloadFactory.reportPurchaseError.
     * There is no 406 check here, so every error reaches handleError, a non-Retrofit one as null.
     */
    private fun handlePurchaseError(
        orderId: String,
        razorpayTransactionId: String,
        amount: Long,
        isSetDefault: Boolean,
        selectedState: String,
        selectedStateKey: String?,
        isCouponApplied: Int,
        redemptionId: String?,
        couponCode: String?,
        error: Throwable,
        installmentId: Int? = null,
        installmentNumbers: ArrayList<Int>? = null
    ) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // Saves every argument the replay branch reads back, including the installment id and
        // numbers when present.
        val params = Bundle()
        params.putString("PARAM_ORDER_ID", orderId)
        params.putString("PARAM_TRANSACTION_ID", razorpayTransactionId)
        params.putLong("PARAM_AMOUNT", amount)
        params.putBoolean("PARAM_SET_DEF", isSetDefault)
        params.putString("PARAM_SELECTED_STATE_NAME", selectedState)
        params.putString("PARAM_SELECTED_STATE_KEY", selectedStateKey)
        params.putInt("PARAM_IS_COUPON_APPLIED", isCouponApplied)
        params.putString("PARAM_REDEMPTION_ID", redemptionId)
        params.putString("PARAM_COUPON_CODE", couponCode)
        // Stored only when non-null, so the replay's containsKey test can tell no installment
        // apart from id 0.
        installmentId?.let { params.putInt("PARAM_INSTALLMENT_ID", it) }
        // A null list is stored as null and reads back as null.
        params.putIntegerArrayList("PARAM_INSTALLMENT_NUMBERS", installmentNumbers)
        handleError(error as? RetrofitException, params, "API_PURCHASE_COURSE")
    }

    /**
     * Changes a course's status through updateCourseStatus, reusing the {courseId, status} body
     * that updateOrderQuantity sends to another endpoint.
     */
    override fun updateOrderPriority(courseId: Int, status: Int) {
        if (!isViewAttached) {
            return
        }

        view.hideProgress()
        compositeDisposable.add(
            dataManager.updateCourseStatus(
                dataManager.getAccessToken(),
                PayloadFactory.buildFeaturedPayload(courseId, status)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onCourseStatusSuccess(it) },
                    { onCourseStatusError(courseId, status, it) }
                )
        )
    }

    private fun onCourseStatusSuccess(response: PublishUnpublishResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        view.showSnackbar(response.message)
        val payload = response.publishUnpublishModel
        // showBundleCount gets the isOpenModal flag when the reply carries publishUnpublishModel;
        // without it, showCartEmpty is called instead. The message snackbar shows in both cases.
        if (payload != null) {
            view.showBundleCount(payload.isOpenModal)
        } else {
            view.showCartEmpty()
        }
    }

    private fun onCourseStatusError(courseId: Int, status: Int, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val retrofitException = error as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        // Saves course id and status for the API_UPDATE_COURSE_STATUS branch.
        val params = Bundle()
        params.putInt("PARAM_COURSE_ID", courseId)
        params.putInt("PARAM_STATUS", status)
        handleError(retrofitException, params, "API_UPDATE_COURSE_STATUS")
    }

    /**
     * Sends the permission list as one JSON object built by buildSharedPermissionsPayload, with
     * courseId passed separately to updateResellPermissions.
     */
    override fun updateResellPermissions(
        courseId: Int,
        sharedPerm: ArrayList<ResellPermissionModel>
    ) {
        if (!isViewAttached) {
            return
        }

        view.hideProgress()
        compositeDisposable.add(
            dataManager.updateResellPermissions(
                dataManager.getAccessToken(),
                courseId,
                buildSharedPermissionsPayload(sharedPerm)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onSharedPermissionsSuccess(it) },
                    { onSharedPermissionsError(courseId, sharedPerm, it) }
                )
        )
    }

    private fun onSharedPermissionsSuccess(response: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        view.showSnackbar(response.message)
        // Called after the server message snackbar on every successful update.
        view.showCartEmpty()
    }

    private fun onSharedPermissionsError(
        courseId: Int,
        params: ArrayList<ResellPermissionModel>,
        error: Throwable
    ) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val retrofitException = error as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        val requestParams = Bundle()
        requestParams.putInt("PARAM_COURSE_ID", courseId)
        // The original permission list is saved as a parcelable list so the replay can rebuild the
        // same body.
        requestParams.putParcelableArrayList("PARAM_SHARED_PERM", params)
        handleError(retrofitException, requestParams, "API_UPDATE_SHARED_PERM")
    }

    /**
     * Requests the batch tabs for one course id through getBatchTabs. Results are shown by
     * view.showBatchTabs, and failures are saved under API_GET_BATCH_TAB; no view call happens
     * before the request.
     */
    override fun removeOrder(courseId: Int) {
        if (!isViewAttached) {
            return
        }

        compositeDisposable.add(
            dataManager.getBatchTabs(dataManager.getAccessToken(), courseId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe(
                    { onBatchTabSuccess(it) },
                    { onBatchTabError(courseId, it) }
                )
        )
    }

    private fun onBatchTabSuccess(response: BatchTabsOrderSettings) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        view.showBatchTabs(response)
    }

    private fun onBatchTabError(courseId: Int, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val retrofitException = error as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        val params = Bundle()
        // Saves the course id for the API_GET_BATCH_TAB branch, which calls removeOrder again.
        params.putInt("PARAM_COURSE_ID", courseId)
        handleError(retrofitException, params, "API_GET_BATCH_TAB")
    }

    private fun onBatchTabsOrderSuccess(response: BatchTabsOrderSettings) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // Shows the result through showBatchTabsOrder, the counterpart of showBatchTabs for a
        // batch code rather than a course id.
        view.showBatchTabsOrder(response)
    }

    private fun onBatchTabsOrderError(batchCode: String, error: Throwable) {
        if (!isViewAttached) {
            return
        }

        view.clearInput()
        val retrofitException = error as? RetrofitException
        if (retrofitException != null && retrofitException.code == 406) {
            return
        }

        val params = Bundle()
        // Saves the batch code as a string, which the API_GET_BATCH_TAB_ORDER branch reads back
        // with a default of "".
        params.putString("PARAM_BATCH_CODE", batchCode)
        handleError(retrofitException, params, "API_GET_BATCH_TAB_ORDER")
    }
}
