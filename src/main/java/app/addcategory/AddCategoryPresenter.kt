/*
 * Sends a new category name to the server and reports the result to the view. addCategory shows
 * progress, posts the body from buildNameRequest on the io scheduler and delivers the outcome on
 * the ui scheduler, keeping the subscription in compositeDisposable. Both result handlers return
 * early if the view has detached. On a RetrofitException the name is saved in a Bundle and passed
 * to handleError with ADD_CATEGORY_API. onAuthRefreshed uses that same tag and "PARAM_NAME" key to
 * replay addCategory.
 */
package app.addcategory

import android.os.Bundle
import data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.model.freeresources.NewAddedTagModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

class AddCategoryPresenter<V : AddCategoryMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    AddCategoryMvpPresenter<V> {

    override fun addCategory(name: String?) {
        mvpView.showProgress()
        compositeDisposable.add(
            dataManager.addCategory(dataManager.accessToken, buildNameRequest(name))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ newAddedTagModel ->
                    onAddCategorySuccess(newAddedTagModel)
                }, { error ->
                    onAddCategoryError(name, error)
                })
        )
    }

    private fun onAddCategorySuccess(newAddedTagModel: NewAddedTagModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.clearInput()
        mvpView.showNewCategory(newAddedTagModel.tag.nameId)
    }

    private fun onAddCategoryError(name: String?, error: Throwable) {

        if (!isViewAttached) return
        mvpView.hideProgress()
        val bundle = Bundle()
        bundle.putString("PARAM_NAME", name)
        // Only a RetrofitException reaches handleError with the saved name; any other error just
        // hides progress and clears the input.
        if (error is RetrofitException) handleError(error, bundle, ADD_CATEGORY_API)
        mvpView.clearInput()
    }

    override fun onAuthRefreshed(bundle: Bundle?, offlineApi: String?) {
        when (offlineApi) {
            ADD_CATEGORY_API -> {
                // A null bundle gives a null name, so the replayed request sends a null name.
                addCategory(bundle?.getString("PARAM_NAME"))
            }
        }
    }

    /**
     * Gson writes a null name as JSON null, giving {"name": null}.
     */
    fun buildNameRequest(name: String?): JsonObject {
        val jsonObject = JsonObject()
        jsonObject.addProperty("name", name)
        return jsonObject
    }

    companion object {
        private const val ADD_CATEGORY_API = "Add_Category_API"
    }
}
