/*
 * Builds a JSON body from an edited profile section and sends it through the data manager. The
 * progress indicator is shown before the request and hidden on either outcome. Failures are split
 * by HTTP status: 409 and 400 get their own view calls, and everything else goes to the base
 * presenter's handleError.
 */
package profileedit

import android.os.Bundle
import co.valmera.app.data.model.studentprofile.info.InfoAdapterModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import com.google.gson.JsonObject
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

/**
 * Saves an edited profile section: its fields' values by key (PATCH profiles?userId
 * {sectionId, fields}).
 */
class EditUserProfilePresenter<V : EditUserProfileView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable) {

    /**
     * Builds {"sectionId": ..., "fields": {key: value}} from the section's subSections.
     */
    fun updateProfile(userId: Int, section: InfoAdapterModel) {
        val fields = JsonObject()
        // Fields without a key are skipped and a null value is sent as "". When two fields share a
        // key, the later one replaces the earlier.
        section.subSections?.forEach { field -> field.key?.let { fields.addProperty(it, field.value ?: "") } }
        val body = JsonObject().apply {
            addProperty("sectionId", section.sectionId)
            add("fields", fields)
        }
        view.showProgress()
        compositeDisposable.add(
            dataManager.updateProfileSection(dataManager.getAccessToken(), userId, body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    // The view may detach while the request runs, so it is only touched when still
                    // attached.
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    view.onProfileUpdated(it?.message)
                }, {
                    if (!isViewAttached) return@subscribe
                    view.hideProgress()
                    val error = it as? RetrofitException
                    // A 409 status means the e-mail address is taken. A 400 status shows the
                    // server's message, or "" when it has none. Any other failure, including one
                    // that is not a RetrofitException, goes to handleError.
                    if (error != null && error.getCode() == 409) view.onEmailAlreadyRegistered()
                    else if (error != null && error.getCode() == 400) view.showSnackbar(error.getErrorMessage() ?: "")
                    else handleError(error, Bundle(), API_UPDATE_PROFILE)
                })
        )
    }

    /**
     * Tag passed to handleError to name this request.
     */
    companion object {
        const val API_UPDATE_PROFILE = "API_UPDATE_PROFILE"
    }
}
