/*
 * Presenter contract for adding a category by its name.
 */
package app.addcategory

import app.mvp.MvpPresenter

interface AddCategoryMvpPresenter<V : AddCategoryMvpView> : MvpPresenter<V> {
    fun addCategory(name: String?)
}
