/*
 * Callbacks that CoursePlanPresenter drives after its requests: server messages, errors, tax
 * options, the two category renderings and the course overview.
 */
package app.course.validity

import co.valmera.app.data.model.base.TaxGstModel
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import app.mvp.MvpView

interface CoursePlanView : MvpView {
    fun showMessage2(message: String?)
    fun showErrorMessage(message: String?)
    fun showTaxGstOptions(option: ArrayList<TaxGstModel>?)
    fun showCategoryList(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showCategories(categories: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showOverview(overViewModel: GetOverviewModel.OverViewModel?)
}
