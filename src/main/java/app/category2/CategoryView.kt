/*
 * Declares the one view callback that receives a loaded category list for display.
 */
package app.category2

import app.mvp.MvpView
import co.valmera.app.data.model.videostore.categories.GetCategoryResponseModel

interface CategoryView : MvpView {
    fun showCategories(categoryList: GetCategoryResponseModel.CategoryList)
}
