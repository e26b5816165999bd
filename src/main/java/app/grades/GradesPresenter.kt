/*
 * Sends grade-setting updates and grade fetches for the current user id through DataManager, then
 * reports the results to a GradesView. Each request runs on the io scheduler, delivers on the ui
 * scheduler and is added to the shared CompositeDisposable. Results that arrive after the view has
 * detached are dropped. On a failure other than status 406, the request's tag goes to handleError
 * in a Bundle, and for updates the JSON payload goes with it. onAuthRefreshed reads that same tag
 * and bundle to issue the matching request again.
 */
package app.grades

import android.os.Bundle
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppUtils
import co.valmera.app.data.network.retrofit.RetrofitException
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import scheduler.SchedulerProvider
import com.google.gson.JsonObject
import javax.inject.Inject

class GradesPresenter<V : GradesView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), GradesPresenterContract<V> {

    /**
     * calling api for updating grades
     */
    override fun updateGrades(jsonObject: JsonObject) {
        mvpView.hideProgress()
        // The user id is read from DataManager at call time, so a replay from onAuthRefreshed
        // sends whatever user id is current then.
        compositeDisposable.add(dataManager.updateGradeSettings(dataManager.getUserId(), jsonObject)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ response ->
                if (!isViewAttached) {
                    // Returning here skips both clearInput and onGradesUpdated, so a detached view
                    // is never touched.
                    return@subscribe
                }
                mvpView.clearInput()

                mvpView.onGradesUpdated()
            }, { throwable ->
                if (!isViewAttached) {
                    return@subscribe
                }
                mvpView.clearInput()
                // Only a RetrofitException with status 406 skips handleError. Any other throwable
                // casts to null, whose status is null rather than 406, so it still reaches
                // handleError with a null exception.
                if ((throwable as? RetrofitException)?.statusCode != 406) {
                    val bundle = Bundle()
                    // The payload is stored as JSON text under PARAM_JSON_OBJ, and onAuthRefreshed
                    // parses it back into a JsonObject.
                    bundle.putString(PARAM_JSON_OBJ, jsonObject.toString())
                    handleError(throwable as? RetrofitException, bundle, API_UPDATE_GRADES)
                }
            })
        )
    }

    override fun onAuthRefreshed(data: Bundle?, action: String?) {
        if (action == API_UPDATE_GRADES) {
            val jsonObject = com.google.gson.JsonParser.parseString(
                data?.getString(PARAM_JSON_OBJ, "") ?: ""
            )
            // A missing bundle or key gives empty text, so the cast to JsonObject and the resend
            // happen only when stored text exists.
            val isTextNotEmpty = AppUtils.isTextNotEmpty(data?.getString(PARAM_JSON_OBJ, ""))
            if (isTextNotEmpty) updateGrades(jsonObject as JsonObject)
        } else if (action == API_GET_GRADES) {
            // A fetch has no payload, so its replay just calls getGrades again.
            getGrades()
        }
    }

    override fun getGrades() {
        mvpView.hideProgress()
        compositeDisposable.add(dataManager.fetchGrades(dataManager.getUserId())
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ authResponse ->
                if (!isViewAttached) {
                    return@subscribe
                }
                mvpView.clearInput()
                // A response without grades changes nothing on the view apart from clearInput.
                authResponse.grades?.let { mvpView.showGrades(it) }
            }, { throwable ->
                if (!isViewAttached) {
                    return@subscribe
                }
                mvpView.clearInput()
                if ((throwable as? RetrofitException)?.statusCode != 406) {
                    val bundle = Bundle()
                    // The bundle stays empty because getGrades has no arguments to restore.
                    handleError(throwable as? RetrofitException, bundle, API_GET_GRADES)
                }
            })
        )
    }

    companion object {
        private const val PARAM_JSON_OBJ = "PARAM_JSON_OBJ"
        private const val API_UPDATE_GRADES = "API_UPDATE_GRADES"
        private const val API_GET_GRADES = "API_GET_GRADES"
    }
}
