/*
 * Sends category requests through DataManager and routes the results to a CategoryView. Each
 * public call shows progress, runs on the io scheduler, delivers on the ui scheduler and adds its
 * subscription to the shared CompositeDisposable. On failure, HTTP 406 shows the server's message.
 * Other errors go to handleError with a Bundle of the call's arguments and an API tag, which
 * onAuthRefreshed reads back to repeat the matching request.
 */
package category

import android.os.Bundle
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.base.NameIdModel
import co.valmera.app.data.model.videostore.categories.GetCategoriesModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.Gson
import data.DataManager
import scheduler.SchedulerProvider
import java.util.ArrayList
import javax.inject.Inject

class CategoryPresenterImpl<V:CategoryView> @Inject constructor(dataManager: DataManager, schedulerProvider: SchedulerProvider, compositeDisposable: io.reactivex.disposables.CompositeDisposable) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable),CategoryPresenter<V>{

    /**
     * Bundle keys and API tags are written by the error callbacks and read back in
     * onAuthRefreshed, so both sides must use these same constants.
     */
    companion object {
        const val PARAM_CATEGORY_ID = "PARAM_CATEGORY_ID"
        const val PARAM_NAME = "PARAM_NAME"
        const val API_CREATE_SUB_CATEGORY = "API_CREATE_SUB_CAT"
        const val API_GET_CATEGORIES = "API_GET_CAT"
    }

    //  callbacks -
    private fun onCreateSubCategorySuccess(res: NameIdModel) {
        // The view may detach before the asynchronous response arrives, and the result is then
        // dropped.
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.clearInput()

        val categoryList: ArrayList<NameId> = res.data.list
        mvpView.showSubCategories(categoryList)
    }

    private fun onCreateSubCategoryError(categoryId: Int, name: String, error: Throwable ) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.clearInput()
        (error as? RetrofitException).let {
            // A failed cast leaves it null, so non-Retrofit errors also reach the else branch;
            // only a Retrofit 406 shows the server's own message.
            if (it != null && it.httpCode == 406)
                mvpView.showErrorMessage(it.errorMessage)
            else {
                // The call's arguments are saved so the request can be rebuilt from this Bundle
                // under the tag passed below.
                val bundle = Bundle().apply {
                    putInt(PARAM_CATEGORY_ID,categoryId)
                    putString(PARAM_NAME,name)
                }

                handleError(it, bundle, API_CREATE_SUB_CATEGORY)
            }
        }
    }

    private fun onGetCategoriesSuccess(res: GetCategoriesModel) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.clearInput()

        // data may be null, in which case showCategories receives null.
        mvpView.showCategories(res.data?.categories)
    }

    private fun onGetCategoriesError(categoryId: Int, error: Throwable) {
        if (!isViewAttached) return
        mvpView.hideProgress()
        mvpView.clearInput()
        (error as? RetrofitException).let {
            if (it != null && it.httpCode == 406)
                mvpView.showErrorMessage(it.errorMessage)
            else {
                val bundle = Bundle().apply {
                    putInt(PARAM_CATEGORY_ID,categoryId)
                }
                handleError(it, bundle, API_GET_CATEGORIES)
            }
        }
    }

    //  base override
    override fun onAuthRefreshed(bundle: Bundle?, apiTag: String?) {
        // A null bundle or an unknown tag does nothing; otherwise the tagged request is issued
        // again with its saved arguments, falling back to an empty name if that key is absent.
        bundle?.let {
            if (apiTag == API_CREATE_SUB_CATEGORY) {
                val categoryId = bundle.getInt(PARAM_CATEGORY_ID)
                val name = bundle.getString(PARAM_NAME,"")
                createSubCategory(categoryId, name)
            } else if (apiTag == API_GET_CATEGORIES) {
                val categoryId = bundle.getInt(PARAM_CATEGORY_ID)
                fetchCategories(categoryId)
            }
        }
    }

    //  hit Api's-
    private fun buildCategoryIdParam(categoryId: Int): String {
        // Example: 5 becomes "[5]", while -1 sends an empty string.
        return if (categoryId != -1)
            "[$categoryId]"
        else ""
    }

    /**
     * Subclassing TypeToken keeps the generic ArrayList<String> type at runtime, so Gson can
     * serialize the list as a JSON string array.
     */
    class StringListTypeToken : com.google.gson.reflect.TypeToken<ArrayList<String>>()
    
    /**
     * Example: categoryId 3 and name "Drama" give {"parentId":3,"subcategoryList":["Drama"]}; with
     * -1 only parentId is set.
     */
    private fun buildCreateSubCategoryBody(categoryId: Int, name: String): com.google.gson.JsonObject {
        val body = com.google.gson.JsonObject()
        body.addProperty("parentId", categoryId)

        if (categoryId != -1) {
            val gson = Gson()
            val listOfCategories = ArrayList<String>()
            listOfCategories.add(name)

            val listCategoryJsonArray = gson.toJsonTree(listOfCategories, StringListTypeToken().type).asJsonArray
            body.add("subcategoryList", listCategoryJsonArray)
        }
        return body
    }

    override fun createSubCategory(categoryId: Int, name: String) {
        mvpView.showProgress()
        // categoryId and name are captured by the error lambda so the same request can be rebuilt
        // later.
        dataManager.createSubCategory(dataManager.accessToken, buildCreateSubCategoryBody(categoryId, name))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onCreateSubCategorySuccess(it) }, { onCreateSubCategoryError(categoryId, name, it) })
            .let { compositeDisposable.add(it) }
    }

    override fun fetchCategories(categoryId: Int) {
        mvpView.showProgress()
        dataManager.getCategories(dataManager.accessToken, 1, buildCategoryIdParam(categoryId))
            .subscribeOn(schedulerProvider.io())
            .observeOn(schedulerProvider.ui())
            .subscribe({ onGetCategoriesSuccess(it) }, { onGetCategoriesError(categoryId, it) })
            .let { compositeDisposable.add(it) }
    }
}
