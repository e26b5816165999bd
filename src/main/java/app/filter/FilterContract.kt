/*
 * Declares a paged filter option fetch plus its loading and more-pages flags.
 */
package app.filter

import app.mvp.MvpPresenter

interface FilterContract<V : FilterListView> : MvpPresenter<V> {
    val isLoading: Boolean
    val canLoadMore: Boolean
    fun fetchFilters(clear: Boolean, query: String?, typeId: Int?)
}
