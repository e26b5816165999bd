/*
 * Presenter contract for a paged content list: fetchContent loads pages using the stored search
 * query and an offset that resetPageOffset rewinds, isLoading and hasMorePages report paging
 * state, and other methods save items offline and post view events.
 */
package content

import app.mvp.MvpPresenter
import app.mvp.MvpView
import co.valmera.app.data.model.videostore.content.ContentBaseModel

interface ContentPresenter<V : MvpView> : MvpPresenter<V> {

    fun fetchContent(folderId: Int, courseId: Int?, isFreeContent: Int?)
    fun downloadContentOffline(contentBaseModel: ContentBaseModel, position: Int, text: String? = null)
    fun postCourseEvent(
        courseId: Int,
        contentId: Int,
        contentType: Int
    )
    fun postFolderEvent(courseId: Int, contentId: Int, contentType: Int, folderId: Int)
    fun getContentStatus(id: String): Int
    fun deleteContent(id: String)
    fun isLoading(): Boolean
    fun hasMorePages(): Boolean
    fun setSearchQuery(searchQuery: String?)
    fun resetPageOffset()
    fun getSearchQuery(): String?
}
