/*
 * Presenter contract for loading recipients by type and a template form by id and optional
 * category.
 */
package x7

import app.mvp.MvpPresenter
import app.mvp.MvpView

interface TemplatePresenter<V : MvpView> : MvpPresenter<V> {
    fun getRecipients(type: String)
    fun getTemplateForm(templateId: String, category: String?, subCategory: String?)
}
