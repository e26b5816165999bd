/*
 * Callbacks a template screen implements to receive recipients with their requested type and a
 * nullable template form.
 */
package x7

import app.mvp.MvpView
import co.valmera.app.data.model.grow.videos.TemplateForm
import co.valmera.app.data.model.notifications.NotificationRecipientsModel

interface TemplateView : MvpView {
    fun showRecipients(recipientsModel: NotificationRecipientsModel, type: String)
    fun showTemplateForm(templateForm: TemplateForm?)
}
