/*
 * Loads notification recipients and a video template form for the attached TemplateView. Each
 * public method hides the progress indicator and builds a request with the user token from
 * DataManager. It runs the request on the io scheduler, delivers the result on the ui scheduler
 * and registers the subscription in the shared CompositeDisposable. Private handlers receive the
 * result. Most of them return early when no view is attached, clear input, and then either hand
 * the data to the view or pass the failure to handleError with an API tag string.
 */
package x7

import android.os.Bundle
import scheduler.SchedulerProvider
import co.valmera.app.data.model.grow.videos.GrowVideoTemplateFormModel
import co.valmera.app.data.model.notifications.NotificationRecipientsModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import io.reactivex.disposables.CompositeDisposable
import data.DataManager
import javax.inject.Inject

class GrowTemplatePresenter<V : TemplateView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), TemplatePresenter<V> {
    /**
     * The type is passed back to showRecipients along with the result, so the view knows which
     * kind of recipients it received.
     */
    override fun getRecipients(type: String) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getRecipients(dataManager.getUserToken(), type)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onRecipientsLoaded(type, it)
                }, {
                    onRecipientsError(it)
                })
        )
    }

    private fun onRecipientsLoaded(type: String, notificationRecipientsModel: NotificationRecipientsModel) {
        if (!isViewAttached) return
        view.clearInput()
        view.showRecipients(notificationRecipientsModel, type)
    }

    private fun onRecipientsError(throwable: Throwable) {
        if (!isViewAttached) return
        view.clearInput()
        // A failure that is not a RetrofitException reaches handleError as null, and no extras
        // bundle is attached.
        handleError(throwable as? RetrofitException, null, "API_GET_RECIPIENTS_DETAILS")
    }

    override fun getTemplateForm(templateId: String, category: String?, subCategory: String?) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getTemplateForm(dataManager.getUserToken(), templateId, category, subCategory)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onTemplateFormLoaded(it)
                }, {
                    onTemplateFormError(it)
                })
        )
    }

    private fun onTemplateFormLoaded(growVideoTemplateFormModel: GrowVideoTemplateFormModel) {
        if (!isViewAttached) return
        view.clearInput()
        // Only the nested videoTemplateFormModel goes to the view, and the view accepts it as
        // nullable.
        view.showTemplateForm(growVideoTemplateFormModel.videoTemplateFormModel)
    }

    private fun onTemplateFormError(it: Throwable) {
        // Only clearing input depends on the view being attached; handleError runs either way and
        // receives an empty bundle.
        if (isViewAttached)
            view.clearInput()
        val extras = Bundle()
        handleError(it as? RetrofitException, extras, "API_GET_EDIT_TEMPLATE_FORM")
    }
}
