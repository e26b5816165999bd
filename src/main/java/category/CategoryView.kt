/*
 * Declares the screen callbacks the category presenter drives: fetched categories (possibly null),
 * created subcategories and server error messages.
 */
package category

import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.videostore.categories.CategoryResponseModel
import app.mvp.MvpView
import java.util.ArrayList

interface CategoryView : MvpView {
    fun showCategories(categoryList: ArrayList<CategoryResponseModel.CategoryResponse>?)
    fun showSubCategories(categoryList: ArrayList<NameId>)
    fun showErrorMessage(errorMessage: String?)
}
