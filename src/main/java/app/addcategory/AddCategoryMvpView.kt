/*
 * View contract that is handed the NameId of a newly added category.
 */
package app.addcategory

import app.mvp.MvpView
import co.valmera.app.data.model.base.NameId

interface AddCategoryMvpView : MvpView {
    fun showNewCategory(nameId: NameId)
}
