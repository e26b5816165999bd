/*
 * Receives each fetched page of filter options, with a flag to reset the list.
 */
package app.filter

import app.mvp.MvpView
import co.valmera.app.data.model.base.NameId

interface FilterListView : MvpView {
    fun showFilters(resetList: Boolean, filters: ArrayList<NameId?>?)
}
