/*
 * View contract that shows a loaded category response, and the message and deeplink returned after
 * a submission.
 */
package app.category

import app.mvp.MvpView
import co.valmera.app.data.model.chatV2.CategoryResponseModel
import co.valmera.app.data.model.common.deeplink.DeeplinkModel

interface CategoryMvpView : MvpView {
    fun showCategories(categoryResponse: CategoryResponseModel.CategoryResponse)
    fun showCategoryPostResult(message: String?, deeplink: DeeplinkModel?)
}
