/*
 * Declares the presenter contract for creating subcategories and fetching categories by id.
 */
package category

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface CategoryPresenter<V : MvpView> : MvpPresenter<V> {
    fun createSubCategory(categoryId: Int, name: String)
    fun fetchCategories(categoryId: Int)
}
