/*
 * Sends coupon reads and changes to the server and routes the results to the attached CouponView.
 * Each public method builds a GraphQL body through a pair of private builders, one making the
 * query/variables wrapper and one the variables object with the access token, the coupon code and
 * any new value. It then calls the matching DataManager method on the provider's io scheduler,
 * observes the result on its ui scheduler and adds the subscription to the shared
 * CompositeDisposable. A first error with a message, or a stream failure, becomes a snackbar;
 * other responses reach a view callback.
 */
package app.coupon

import co.valmera.app.ui.base.BasePresenter
import javax.inject.Inject
import com.google.gson.JsonObject
import data.DataManager
import scheduler.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

/**
 * The injected dependencies go straight to BasePresenter; the methods below then read them as
 * dataManager, schedulerProvider and compositeDisposable, along with view.
 */
class CouponPresenter<V : CouponView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CouponMvpPresenter<V> {

    /**
     * Each query string holds a GraphQL document followed by a mapper<safejs- ... -js> script that
     * reshapes the response data. This one keeps the coupon node after deletion, or null when the
     * server returned none.
     */
    private val deleteCouponQuery = "mutation(\$token: String!,\$code: String! ){\n  mutationWithAuth(token:\$token){\n    update{\n      coupon(code:\$code){\n        deleteCoupon\n        \n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon : null ;\n-js> "
    /**
     * Changes only isActive and asks for the coupon id back; the mapper unwraps coupon.update and
     * gives null when the coupon node is missing.
     */
    private val updateActiveQuery = "mutation(\$token: String!,\$code: String!,\$isActive : Boolean){\n  mutationWithAuth(token:\$token){\n    update{\n      coupon(code:\$code){\n       update(isActive:\$isActive){\n        id\n      }\n        \n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n-js> "

    /**
     * This and the next two updates share one shape and differ only in the update argument and its
     * type: totalLimit and userLimit as Int, minimumCartValueAllowed as Float, matching the values
     * the params builders insert.
     */
    private val updateTotalLimitQuery = "mutation (\$token: String!,\$code: String!,\$totalLimit:Int,){\n  mutationWithAuth(token: \$token) {\n    update{\n      coupon(code:\$code) {\n        update(totalLimit:\$totalLimit){\n          id\n        }\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n-js> "
    private val updateUserLimitQuery = "mutation (\$token: String!,\$code: String!,\$userLimit:Int,){\n  mutationWithAuth(token: \$token) {\n    update{\n      coupon(code:\$code) {\n        update(userLimit:\$userLimit){\n          id\n        }\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n-js> "
    private val updateMinCartQuery = "mutation (\$token: String!,\$code: String!,\$minimumCartValueAllowed:Float,){\n  mutationWithAuth(token: \$token) {\n    update{\n      coupon(code:\$code) {\n        update(minimumCartValueAllowed:\$minimumCartValueAllowed){\n          id\n        }\n      }\n    }\n  }\n}\nmapper<safejs-\ndata = data.mutationWithAuth.update.coupon ? data.mutationWithAuth.update.coupon.update : null ;\n-js> "
    /**
     * Besides the coupon fields it reads the user's language and region, which the mapper passes
     * with the coupon to couponUsed. It then sets createdBy to "Created by " plus the creator's
     * name, appends " (Self)" when the creator id equals the user id, and copies amount and
     * discountType (as type) from the raw coupon; a missing coupon maps to null.
     */
    private val couponDetailQuery = "query (\$token: String!,\$code : String) {\n  withAuth(token: \$token) {\n    user{\n      language\n      region\n      coupon(code:\$code){\n          code\n          amount\n          discountType\n          maxAmount\n          couponType\n          name\n        totalLimit\n        isActive\n        userCount\n        userLimit\n        courseCount\n        minimumCartValueAllowed\n        startDateTime\n        endDateTime\n        isExhausted\n        isApplicableToAllCourses\n        redeemCount(state: SETTLED)\n        createdBy {\n           id\n           name\n        }\n      }\n    }\n  }\n}\n\n\nmapper<safejs-\nif (data.withAuth.user.coupon) {\nconst temp = data.withAuth.user.coupon;\n  const postText = temp.createdBy.id === data.withAuth.user.id ? ' (Self)': '';\n  data = couponUsed(data.withAuth.user.coupon, data.withAuth.user.language, data.withAuth.user.region);\n  data.createdBy = \"Created by \" + temp.createdBy.name + postText ;\n  data.amount = temp.amount;\n  data.type = temp.discountType\n; } else {\n    data = null;\n  }\n-js>"

    /**
     * Also called from updateCouponStatus after a failed call, so the view is refreshed from the
     * server.
     */
    override fun fetchCoupon(code: String?) {
        // Keeping the subscription in the shared container lets it be cancelled together with the
        // presenter's other pending calls.
        compositeDisposable.add(
                dataManager.couponDetail(buildCouponDetailRequest(code))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            response?.errors?.also {
                                // errors?.also returns the list itself, so the outer elvis fires
                                // only when the response or its errors list is null. A non-null
                                // message on the first error becomes a snackbar, while a null
                                // message falls through to the success callback with the raw
                                // response.
                                it[0].message?.let {
                                    view?.run {
                                        showSnackbar(it)
                                    }
                                } ?: view.onCouponDetailFetched(response)
                            } ?: view.onCouponDetailFetched(response)
                        }, {
                            // Network or mapping failures arrive here; the throwable's message is
                            // shown, or its toString when the message is null.
                            view?.run { showSnackbar(it.message ?: it.toString()) }
                        })
        )
    }

    /**
     * Sends the new total limit and reports with field code 1, letting the shared onCouponMutated
     * callback tell which value changed.
     */
    override fun updateTotalLimit(code: String?, totalLimit: Int?) {
        compositeDisposable.add(
                dataManager.updateTotalLimit(buildTotalLimitRequest(code, totalLimit))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            response?.errors?.also {
                                it[0].message?.let {
                                    view?.run {
                                        showSnackbar(it)
                                    }
                                } ?: view.onCouponMutated(response, 1)
                            } ?: view.onCouponMutated(response, 1)
                        }, {
                            view?.run { showSnackbar(it.message ?: it.toString()) }
                        })
        )
    }

    /**
     * Mirrors updateTotalLimit for the per-user limit, reporting field code 2.
     */
    override fun updateUserLimit(code: String?, userLimit: Int?) {
        compositeDisposable.add(
            dataManager.updateUserLimit(buildUserLimitRequest(code, userLimit))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    response?.errors?.also {
                        it[0].message?.let {
                            view?.run {
                                showSnackbar(it)
                            }
                        } ?: view.onCouponMutated(response, 2)
                    } ?: view.onCouponMutated(response, 2)
                }, {
                    view?.run { showSnackbar(it.message ?: it.toString()) }
                })
        )
    }

    /**
     * onCouponUpdated gets false as the deletion flag and the requested isActive, because the
     * mutation returns only the coupon id.
     */
    override fun updateCouponStatus(code: String?, isActive: Boolean) {
        compositeDisposable.add(
                dataManager.updateActive(buildUpdateActiveRequest(code, isActive))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            response?.errors?.also {
                                it[0].message?.let {
                                    view?.run {
                                        showSnackbar(it)
                                    }
                                } ?: view.onCouponUpdated(response, false, isActive)
                            } ?: view.onCouponUpdated(response, false, isActive)
                        }, {
                            view?.run { showSnackbar(it.message ?: it.toString()) }
                            // Reloading the coupon lets the view show the server's actual state,
                            // since the requested change may or may not have been applied when the
                            // call failed.
                            fetchCoupon(code)
                        })
        )
    }

    /**
     * Sends the new minimum cart value as a JSON number and reports field code 0.
     */
    override fun updateMinCartValue(code: String?, minCartValue: Float?) {
        compositeDisposable.add(
                dataManager.updateMinCartValue(buildMinCartRequest(code, minCartValue))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            response?.errors?.also {
                                it[0].message?.let {
                                    view?.run {
                                        showSnackbar(it)
                                    }
                                } ?: view.onCouponMutated(response, 0)
                            } ?: view.onCouponMutated(response, 0)

                        }, {
                            view?.run { showSnackbar(it.message ?: it.toString()) }
                        })
        )
    }


    /**
     * Reports through onCouponUpdated with true as the deletion flag and a fixed false for
     * isActive.
     */
    override fun deleteCoupon(code: String?) {
        compositeDisposable.add(
                dataManager.deleteCoupon(buildDeleteCouponRequest(code))
                        .subscribeOn(schedulerProvider.io())
                        .observeOn(schedulerProvider.ui())
                        .subscribe({ response ->
                            response?.errors?.also {
                                it[0].message?.let {
                                    view?.run {
                                        showSnackbar(it)
                                    }
                                } ?: view.onCouponUpdated(response, true, false)
                            } ?: view.onCouponUpdated(response, true, false)
                        }, {
                            view?.run { showSnackbar(it.message ?: it.toString()) }
                        })
        )
    }

    /**
     * Wraps query text and variables into the {query, variables} object passed to the DataManager;
     * every build*Request below follows this pattern with its own query and params builder.
     */
    private fun buildUpdateActiveRequest(code: String?, isActive: Boolean?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", updateActiveQuery)
        request.add("variables", buildActiveParams(code, isActive))
        return request
    }

    /**
     * Detail and delete requests take only token and code, so both use buildCodeParams.
     */
    private fun buildCouponDetailRequest(code: String?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", couponDetailQuery)
        request.add("variables", buildCodeParams(code))
        return request
    }

    private fun buildDeleteCouponRequest(code: String?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", deleteCouponQuery)
        request.add("variables", buildCodeParams(code))
        return request
    }

    private fun buildMinCartRequest(code: String?, minCartValue: Float?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", updateMinCartQuery)
        request.add("variables", buildMinCartParams(code,minCartValue))
        return request
    }

    private fun buildTotalLimitRequest(code: String?, totalLimit: Int?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", updateTotalLimitQuery)
        request.add("variables", buildTotalLimitParams(code,totalLimit))
        return request
    }
    /**
     * Its second parameter, though named totalLimit, is forwarded as the userLimit variable.
     */
    private fun buildUserLimitRequest(code: String?, totalLimit: Int?): JsonObject {
        val request = JsonObject()
        request.addProperty("query", updateUserLimitQuery)
        request.add("variables", buildUserLimitParams(code, totalLimit))
        return request
    }

    /**
     * Each params builder reads dataManager.accessToken when it runs, so a request carries the
     * token that is current when the public method is called. Its keys must match the query's
     * $-variable names.
     */
    private fun buildActiveParams(code: String?, isActive: Boolean?): JsonObject {
        val params = JsonObject()
        params.addProperty("token", dataManager.accessToken)
        params.addProperty("code", code)
        // Gson's addProperty stores a null value as JsonNull instead of omitting the key, so a
        // null input still appears in the variables object.
        params.addProperty("isActive", isActive)
        return params
    }

    private fun buildMinCartParams(code: String?, minCartValue: Float?): JsonObject {
        val params = JsonObject()
        params.addProperty("token", dataManager.accessToken)
        params.addProperty("code", code)
        // Keyed minimumCartValueAllowed to match $minimumCartValueAllowed in updateMinCartQuery.
        params.addProperty("minimumCartValueAllowed", minCartValue)
        return params
    }

    private fun buildTotalLimitParams(code: String?, totalLimit: Int?): JsonObject {
        val params = JsonObject()
        params.addProperty("token", dataManager.accessToken)
        params.addProperty("code", code)
        params.addProperty("totalLimit", totalLimit)
        return params
    }

    private fun buildUserLimitParams(code: String?, userLimit: Int?): JsonObject {
        val params = JsonObject()
        params.addProperty("token", dataManager.accessToken)
        params.addProperty("code", code)
        params.addProperty("userLimit", userLimit)
        return params
    }

    /**
     * Holds just the two variables that couponDetailQuery and deleteCouponQuery declare, $token
     * and $code.
     */
    private fun buildCodeParams(code: String?): JsonObject {
        val params = JsonObject()
        params.addProperty("token", dataManager.accessToken)
        params.addProperty("code", code)
        return params
    }
}
