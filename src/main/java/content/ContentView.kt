/*
 * Screen that receives a loaded content page, an empty state after purchase, or a content error
 * message.
 */
package content

import app.mvp.MvpView
import co.valmera.app.data.model.videostore.content.GetBatchContentModel

interface ContentView : MvpView {
    fun showContent(batchContentModel: GetBatchContentModel.BatchContentModel)
    fun showEmptyState()
    fun showContentError(errorMessage: String?)
}
