/*
 * Fetches a coupon's update history and hands it to the view. buildHistoryRequest packs the query
 * text with the access token and the coupon code. loadHistory sends that request through
 * dataManager on the io scheduler, receives the result on the ui scheduler and keeps the
 * subscription in compositeDisposable. A response that carries errors shows its first message in a
 * snackbar instead of the history, and a failed stream shows the throwable's message.
 */
package app.coupon2

import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel
import data.DataManager
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class CouponHistoryPresenterImpl<V : CouponHistoryView>
@Inject
constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) :
    BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    CouponHistoryPresenter<V> {

    /**
     * In this raw string, ${'$'} yields a literal dollar sign for the query variables. The mapper
     * block after the query is sent as part of the same text.
     */
    val historyQuery =
        """query (${'$'}token: String!,${'$'}code:String!){
  withAuth(token: ${'$'}token) {
    user {
      id
      language
      region
      coupon(code:${'$'}code) {
        updateHistory {
          oldVal
          updatedBy {
            id
            name
          }
          updatedAt
          newVal
          key
        }
        createdAt
        createdBy {
          id
          name
        }
        amount
        discountType
        maxAmount
      }
    }
  }
}

mapper<safejs-
data = mapHistoryUI(data.withAuth.user.coupon, data.withAuth.user.id, data.withAuth.user.language, data.withAuth.user.region);
-js>
"""

    override fun loadHistory(code: String) {
        compositeDisposable.add(
            dataManager.getCouponHistory(
                buildHistoryRequest(code)
            ).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response ->
                    handleHistoryResponse(response)
                }, { throwable ->
                    handleHistoryError(throwable)
                })
        )
    }

    private fun handleHistoryResponse(response: CouponHistoryBaseModel?) {
        // Only the first error is read. The return skips showHistory once the snackbar is shown,
        // while a null message falls through to showHistory with the same response.
        response?.errors?.let {
            it[0].message?.let {
                mvpView?.let { view ->
                    view.showSnackbar(it)
                    return
                }
            }
        }
        view.showHistory(response)
    }

    private fun handleHistoryError(error: Throwable) {
        mvpView?.showSnackbar(error.message ?: error.toString())
    }

    /**
     * Builds {"variables": {"token": ..., "code": ...}, "query": historyQuery}.
     */
    fun buildHistoryRequest(code: String): JsonObject {
        val jsonObject = JsonObject()
        val variableObject = JsonObject()
        variableObject.addProperty("token", dataManager.getAccessToken())
        variableObject.addProperty("code", code)
        jsonObject.add("variables", variableObject)
        jsonObject.addProperty("query", historyQuery)
        return jsonObject
    }

}
