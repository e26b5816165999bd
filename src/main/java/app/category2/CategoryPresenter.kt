/*
 * Declares the category presenter's single call, which loads a category by its id.
 */
package app.category2

import app.mvp.MvpPresenter

interface CategoryPresenter<V : CategoryView> : MvpPresenter<V>{
    fun fetchCategory(categoryId: Int)
}
