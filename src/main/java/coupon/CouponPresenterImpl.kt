/*
 * Checks a coupon code by sending a GraphQL query, with the access token and the code as
 * variables, through DataManager on the io scheduler, and reports to the CouponView on the ui
 * scheduler. If the response has an error message, it is shown as a snackbar and handling stops.
 * Otherwise a non-null response goes to onCouponSuccess, while a null response or a failed request
 * goes to onCouponError with the code.
 */
package coupon

import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import com.google.gson.JsonObject
import javax.inject.Inject
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import data.DataManager

class CouponPresenterImpl<V: CouponView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponPresenter<V> {

    /**
     * The query asks for the coupon id under withAuth.user, and the mapper block returns an empty
     * coupon list when no coupon is found.
     */
    var couponQuery = "query(\$token : String! ,\$code : String!){\n" +
            "  withAuth(token:\$token){\n" +
            "    user{\n" +
            "      coupon(code:\$code)\n" +
            "      {\n" +
            "        id\n" +
            "      }\n" +
            "    }\n" +
            "  }\n" +
            "}\n" +
            "mapper<safejs-\n" +
            "       if(!data.withAuth.user.coupon){\n" +
            "       return {data:{coupon:[]}} }\n" +
            "      return {data: {coupon: data.withAuth.user.coupon}} -js>"

    override fun applyCoupon(couponCode: String?) {
        compositeDisposable.add(dataManager.executeGraphQuery(buildCouponRequest(couponCode))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCouponResponse(couponCode, it)
            }, {
                onCouponFailure(couponCode, it)
            }))
    }

    private fun buildCouponRequest(couponCode: String?): JsonObject {
        val couponRequest = JsonObject()
        val couponVariable = JsonObject()
        couponVariable.addProperty("token",dataManager.accessToken)
        couponVariable.addProperty("code",couponCode)
        // The request body looks like {"variables":{"token":"...","code":"SAVE10"},"query":"..."}.
        couponRequest.add("variables",couponVariable)
        couponRequest.addProperty("query",couponQuery)
        return couponRequest
    }

    private fun onCouponFailure(couponCode: String?, throwable: Throwable) {
        view.onCouponError(couponCode)
    }

    private fun onCouponResponse(couponCode: String?, response: CouponBaseModel?) {
        // Only the first error's message is checked, and the early return happens only when that
        // message exists and the snackbar call gives a non-null result.
        if (response?.errors?.get(0)?.message?.let { view?.showSnackbar(it) } != null)
            return
        if(response!=null)
            view.onCouponSuccess(response)
        else
            view.onCouponError(couponCode)
    }
}
