/*
 * Loads one category's list for the view. fetchCategory makes the request through DataManager on
 * the io scheduler and handles the response on the ui scheduler. Both outcomes hide progress and
 * clear input before doing anything else. On error, the category id is saved in a Bundle under
 * API_GET_CAT so onAuthRefreshed can repeat the fetch.
 */
package app.category2

import android.os.Bundle
import scheduler.SchedulerProvider
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class CategoryPresenterImpl<V : CategoryView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable)
    : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), CategoryPresenter<V>
{
    companion object {
        const val API_GET_CAT: String = "API_GET_CAT"
        const val PARAM_TAG_CAT_ID: String = "PARAM_TAG_CAT_ID"
    }
    /**
     * Returns without making any request when no view is attached.
     */
    override fun fetchCategory(categoryId:Int) {
        if(!isViewAttached()){
            return
        }
        mvpView.showProgress()
        compositeDisposable.add(dataManager.getCategory(dataManager.getLoggedInUserId(), categoryId)
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({
                onCategoryLoaded(it)
            }, {
                onCategoryError(categoryId, it)
            }))
    }

    private fun onCategoryLoaded(response: GetCategoryResponseModel) {
        if(!isViewAttached()){
            return
        }
        mvpView.hideProgress()
        mvpView.clearInput()
        mvpView.showCategories(response.categoryList)
    }

    private fun onCategoryError(categoryId: Int, e: Throwable) {

        if(!isViewAttached()){
            return
        }
        mvpView.hideProgress()
        mvpView.clearInput()
        val exception = if(e is RetrofitException) e else null

        // A 406 status ends handling here. Progress is already hidden, but handleError is not
        // called.
        if(exception!=null && exception.statusCode == 406){
            return
        }

        val extras = Bundle()
        extras.putInt(PARAM_TAG_CAT_ID, categoryId)
        handleError(exception, extras, API_GET_CAT)
    }


    override fun onAuthRefreshed(extras: Bundle?, tag: String?) {
        when(tag) {
            API_GET_CAT ->{
                // A null bundle means nothing is refetched. A missing key makes getInt return 0.
                extras?.let { bundle ->
                    fetchCategory(bundle.getInt(PARAM_TAG_CAT_ID))
                }
            }
        }
    }
}
