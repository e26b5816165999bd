/*
 * Presenter contract for loading categories, optionally narrowed by chosen ones, and submitting
 * the final selection.
 */
package app.category

import app.mvp.MvpPresenter
import co.valmera.app.data.model.chatV2.Category
import java.util.HashSet

interface CategoryMvpPresenter<V : CategoryMvpView> : MvpPresenter<V> {
    fun fetchCategories(selectedCategories: HashSet<Category> = HashSet(0))
    fun submitSelectedCategories(selectedItems: HashSet<Category>)
}
