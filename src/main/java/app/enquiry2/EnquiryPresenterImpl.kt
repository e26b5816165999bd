/*
 * Sends enquiry creation, bulk assignment and tutor-list requests through dataManager. Each
 * request is subscribed on the io scheduler, observed on the ui scheduler and kept in
 * compositeDisposable. Success handlers return early when the view is detached; otherwise they
 * clear the input and then report or show the result. Error handlers pack the call's arguments
 * into a Bundle and pass any RetrofitException, with a tag string, to handleError. onAuthRefreshed
 * receives that tag and bundle back and repeats the matching call, so the keys and tags on both
 * sides must stay identical.
 */
package app.enquiry2

import android.os.Bundle
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.model.enquiry.Enquiry
import co.valmera.app.data.model.enquiry.GetTutorResponse
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import com.google.gson.JsonParser
import data.DataManager
import com.google.gson.JsonObject
import io.reactivex.disposables.CompositeDisposable
import scheduler.SchedulerProvider
import javax.inject.Inject

class EnquiryPresenterImpl<V : EnquiryView> @Inject constructor(
    dataManager: DataManager,
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), EnquiryPresenter<V> {

    /**
     * Returns -1 for any user who is not a tutor, and addEnquiry turns -1 into a null caretaker
     * id.
     */
    override fun getCurrentTutorId(): Int {
        return if (dataManager.getUserType() == AppConstants.UserType2.TUTOR.value) dataManager.getUserId() else -1
    }

    /**
     * Replays a request chosen by its tag and reads the same bundle keys that the error handlers
     * wrote. An unknown tag does nothing.
     */
    override fun onAuthRefreshed(bundle: Bundle?, string: String?) {
        when (string) {
            "Add_Enquiry_API" -> {
                if (bundle != null) {
                    // Bundle.getInt gives 0 when the key is absent, and 0 is passed on unchanged
                    // because only -1 is mapped to null.
                    val caretakerTutorId = bundle.getInt("ENQUIRY_CARETAKER_TUTOR_ID")
                    addEnquiry(bundle.getParcelable("param_enquiry"), caretakerTutorId)
                }
            }
            "Assign_Multi_Enquiry_API" -> {
                // onAssignEnquiryError stored the body as JSON text, and it is parsed back into an
                // object here.
                val body = JsonParser.parseString(bundle?.getString("param_enquiry", "") ?: "") as JsonObject
                assignEnquiries(body)
            }
            "Get_Tutors_API" -> {
                fetchTutors()
            }
        }
    }

    override fun addEnquiry(enquiry: Enquiry?, caretakerTutorId: Int) {

        view.hideProgress()
        compositeDisposable.add(
            dataManager.addEnquiry(
                dataManager.getAccessToken(),
                buildEnquiryRequest(enquiry),
                if (caretakerTutorId == -1) null else caretakerTutorId)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onEnquiryAdded(it)
                }, {
                    onAddEnquiryError(enquiry, caretakerTutorId, it)
                }))
    }

    /**
     * Async results can arrive after the view detaches, so every handler checks isViewAttached
     * before it touches the view.
     */
    private fun onEnquiryAdded(response: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        view.setVisibility2(R.string.enquiry_added)
        view.finishWithResult()
    }

    private fun onAddEnquiryError(enquiry: Enquiry?, caretakerTutorId: Int, throwable: Throwable) {

        if (!isViewAttached) {
            return
        }

        view.clearInput()
        // These keys match the ones read back under "Add_Enquiry_API" in onAuthRefreshed.
        val bundle = Bundle().apply {
            putParcelable("param_enquiry", enquiry)
            putInt("ENQUIRY_CARETAKER_TUTOR_ID", caretakerTutorId)
        }

        // Only a RetrofitException reaches handleError. Any other error just leaves the input
        // cleared.
        if (throwable is RetrofitException) {
            handleError(
                throwable,
                bundle,
                "Add_Enquiry_API"
            )
        }
    }

    override fun assignEnquiries(body: JsonObject) {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.assignEnquiries(dataManager.getAccessToken(), body)
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onEnquiryAssigned(it)
                }, {
                    onAssignEnquiryError(body, it)
                }))
    }

    private fun onEnquiryAssigned(response: BaseResponseModel) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        view.setVisibility2(R.string.enquiry_assigned)
        view.finishWithResult()
    }

    private fun onAssignEnquiryError(body: JsonObject, throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        val bundle = Bundle().apply {
            // The bundle holds the JsonObject in its string form.
            putString("param_enquiry", body.toString())
        }
        if (throwable is RetrofitException) {
            handleError(
                throwable,
                bundle,
                "Assign_Multi_Enquiry_API"
            )
        }
    }

    override fun fetchTutors() {
        view.hideProgress()
        compositeDisposable.add(
            dataManager.getTutors(dataManager.getAccessToken())
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({
                    onTutorsFetched(it)
                }, {
                    onTutorsFetchError(it)
                }))
    }

    private fun onTutorsFetched(response: GetTutorResponse) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        // Tutors are shown only when the list is non-null, and the input is cleared either way.
        if (response.getData()?.getList() != null) {
            view.showTutors(response.getData()?.getList())
        }
    }

    private fun onTutorsFetchError(throwable: Throwable) {
        if (!isViewAttached) {
            return
        }
        view.clearInput()
        // The bundle is empty because fetchTutors has no arguments to replay.
        val bundle = Bundle()
        if (throwable is RetrofitException) {
            handleError(
                throwable,
                bundle,
                "Get_Tutors_API"
            )
        }

    }

    /**
     * Every key is added even when enquiry or one of its fields is null, because Gson stores a
     * null value as JsonNull. followUpType and followUpAt are filled from the recentFollowUp
     * fields.
     */
    fun buildEnquiryRequest(enquiry: Enquiry?): JsonObject {
        val body = JsonObject()
        body.addProperty("name", enquiry?.name)
        body.addProperty("mobile", enquiry?.mobile)
        body.addProperty("subject", enquiry?.subject)
        body.addProperty("source", enquiry?.source)
        body.addProperty("status", enquiry?.status)
        body.addProperty("assignedLead", enquiry?.assignedLead)
        body.addProperty("notes", enquiry?.notes)
        body.addProperty("followUpType", enquiry?.recentFollowUpType)
        body.addProperty("followUpAt", enquiry?.recentFollowUpTime)
        body.addProperty("createdAt", enquiry?.createdAt)
        body.addProperty("sendSMS", enquiry?.sendSms)

        return body
    }

    companion object
}
