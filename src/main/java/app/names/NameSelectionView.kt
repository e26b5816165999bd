/*
 * Contract for a screen where the user picks a name and submits it.
 */
package app.names

import app.mvp.MvpView
import co.valmera.app.data.model.base.NameId

interface NameSelectionView : MvpView {
    fun getSelectedName(): String?
    fun onNameSelected(nameId: NameId)
    fun showEmptyState()
    fun onSubmit()
}
