/*
 * Loads category lists from the server and submits the user's final selection. fetchCategories
 * turns the chosen categories into an id list sent as a string. submitSelectedCategories drops
 * categories that have subcategories and posts the rest as a categoryIds array. Both calls hide
 * progress first, run on the io scheduler, deliver on the ui scheduler and are held in
 * compositeDisposable. Each result handler clears the view's input before showing anything.
 */
package app.category

import data.DataManager
import scheduler.SchedulerProvider
import co.valmera.app.data.model.chatV2.Category
import co.valmera.app.data.model.chatV2.CategoryPostResponseModel
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import java.util.HashSet
import javax.inject.Inject

class CategoryPresenter<V : CategoryMvpView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),
    CategoryMvpPresenter<V> {

    override fun fetchCategories(selectedCategories: HashSet<Category>) {
        mvpView.hideProgress()
        // The ids are sent as ArrayList.toString(), so ids 4 and 9 become "[4, 9]" and no
        // selection becomes "[]". The order follows HashSet iteration and is not fixed.
        var selectedIds = ArrayList<Int>()
        if (selectedCategories.isNotEmpty()) {
            selectedIds = ArrayList() //populating selected category id's
            selectedCategories.forEach { selectedIds.add(it.id) }
        }
        compositeDisposable.add(
            dataManager.getCategories(dataManager.accessToken, selectedIds.toString())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ categoryResponse ->
                    onFetchCategoriesSuccess(categoryResponse)
                }, { error ->
                    onFetchCategoriesError(error)
                })
        )
    }

    private fun onFetchCategoriesSuccess(categoryResponse: CategoryResponseModel) {
        mvpView.clearInput()
        mvpView.showCategories(categoryResponse.categoryResponse)
    }

    private fun onFetchCategoriesError(error: Throwable) {
        mvpView.clearInput()
    }

    override fun submitSelectedCategories(selectedItems: HashSet<Category>) {
        mvpView.hideProgress()
        val selectedCategories = HashSet<Category>() //populating selected category (sub)id's
        selectedItems.forEach {
            //only inserting the last subCategory
            if (it.hasSubCategory != AppConstants.YesNo.YES.value) selectedCategories.add(it)
        }
        compositeDisposable.add(
            dataManager.submitCategories(
                dataManager.accessToken,
                buildCategoryIdsRequest(selectedCategories)
            )
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ categoryResponse ->
                    onSubmitCategoriesSuccess(categoryResponse)
                }, { error ->
                    onSubmitCategoriesError(error)
                })
        )
    }

    private fun onSubmitCategoriesSuccess(categoryPostResponse: CategoryPostResponseModel) {
        mvpView.clearInput()
        // The deeplink is null when the response carries no categoryResponse.
        mvpView.showCategoryPostResult(categoryPostResponse.message, categoryPostResponse.categoryResponse?.deeplink)
    }

    private fun onSubmitCategoriesError(error: Throwable) {
        mvpView.clearInput()
    }

    /**
     * Two picked leaves 7 and 12 produce {"categoryIds": [7, 12]}, with the array order following
     * the set's iteration.
     */
    fun buildCategoryIdsRequest(selectedCategories: HashSet<Category>): JsonObject {
        val ids = JsonArray()
        selectedCategories.forEach { ids.add(it.id) }
        val jsonObject = JsonObject()
        jsonObject.add("categoryIds", ids)
        return jsonObject
    }

}
