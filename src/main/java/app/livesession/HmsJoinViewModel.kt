/*
 * Sends a join request for a live session through DataManager and publishes the result as
 * LiveData. joinSession chooses the request shape from legacyJoin: when it is true, a JoinRequest
 * with device details goes to joinHmsV3 and the reply lands in joinResponseV3; otherwise the JSON
 * from buildJoinRequest goes to joinHms and the reply lands in joinResponse. Both paths run on the
 * io scheduler, deliver on the ui scheduler, and report failures through the shared joinError. Set
 * sessionNumber, participantId and legacyJoin before calling joinSession, because the request
 * reads them at call time. The CommonView callbacks are forwarded to the injected BaseView.
 */
package app.livesession

import hmsrequest.DeviceInfo
import hmsrequest.JoinRequest
import android.os.Build
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import co.valmera.app.data.model.antmedia.ErrorResponses
import co.valmera.app.data.model.common.deeplink.ParamList
import co.valmera.app.data.model.hms.joinHMSSession.Data
import co.valmera.app.data.model.hms.responseModel.JoinHMSSessionResponseModel
import co.valmera.app.data.model.hms.v3.JoinHmsSessionResponseV3
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BaseView
import co.valmera.app.utils.AppConstants
import com.google.gson.Gson
import com.google.gson.JsonParser
import e5.OrgConfig
import presenter.MediaPresenter
import options.SessionOptions
import data.DataManager
import scheduler.SchedulerProvider
import app.mvp.CommonView
import javax.inject.Inject
import io.reactivex.disposables.CompositeDisposable

class HmsJoinViewModel @Inject constructor(
    dataManager: DataManager,
    compositeDisposable: CompositeDisposable,
    schedulerProvider: SchedulerProvider,
    base: BaseView
) : ViewModel(), CommonView by base {

    lateinit var whoCalledMe: String
    var pendingCount: Int? = -1
    var legacyJoin = false
    var maxRetries = -1
    /**
     * Stays -1 until a caller sets it, and would then be sent as entityId -1 or as the string
     * "-1".
     */
    var sessionNumber = -1
    var attemptCount = 0
    var meetingCode: String? = null
    var cameraOn = false
    var micOn = true
    var sessionOptions: SessionOptions? = null
    var live: Boolean = true
    /**
     * Sent as-is in the non-legacy request body, so an unset value goes out as an empty string.
     */
    var participantId: String = ""
    var allowRejoin: Boolean = true
    var sessionActive: Boolean = true
    var selectedUser: MediaPresenter? = null
    private val _joinResponse = MutableLiveData<JoinHMSSessionResponseModel>()
    val joinResponse: LiveData<JoinHMSSessionResponseModel>
        get() = _joinResponse
    private val _joinResponseV3 = MutableLiveData<JoinHmsSessionResponseV3>()
    val joinResponseV3: LiveData<JoinHmsSessionResponseV3>
        get() = _joinResponseV3
    private val errorResponse = MutableLiveData<ErrorResponses>()
    val joinError: LiveData<ErrorResponses>
        get() = errorResponse
    private val baseView = base
    private val dataManager = dataManager
    private val disposables = compositeDisposable
    private val schedulers = schedulerProvider

    private fun postJoinSuccess(res: JoinHMSSessionResponseModel) {
        _joinResponse.postValue(res)
    }

    /**
     * Only a RetrofitException supplies a message; any other throwable turns into the text "null",
     * because Kotlin's toString on a null receiver returns "null". The code is always 0.
     */
    private fun postJoinError(throwable: Throwable) {
        val mThrowable = throwable as? RetrofitException
        val errorResponse = ErrorResponses(mThrowable?.errorMessage.toString(), 0)
        this.errorResponse.postValue(errorResponse)
    }

    private fun postJoinV3Success(res: JoinHmsSessionResponseV3) {
        _joinResponseV3.postValue(res)
    }

    /**
     * Posts to the same errorResponse as the non-legacy path, so joinError carries failures from
     * both request shapes.
     */
    private fun postJoinV3Error(throwable: Throwable) {
        val mThrowable = throwable as? RetrofitException
        val errorResponse = ErrorResponses(mThrowable?.errorMessage.toString(), 0)
        this.errorResponse.postValue(errorResponse)
    }

    /**
     * Serializes a Data object with Gson and parses the result back into a JsonObject for joinHms.
     * The tutor flag is true only when userType equals the TUTOR value. IDs are turned into
     * strings, so sessionNumber 42 is sent as "42".
     */
    fun buildJoinRequest() = JsonParser.parseString(
        Gson().toJson(
            Data(
                "$sessionNumber",
                participantId,
                dataManager.userType() == AppConstants.UserType.TUTOR.value,
                "${dataManager.userId()}",
                "${dataManager.orgId()}",
                "",
                "android",
                OrgConfig.appVersionCode().toInt()
            )
        )
    ).asJsonObject

    fun joinSession(paramList: ParamList?) {

        if (legacyJoin) {
            // With a null paramList, entityName becomes the string "null" and allowBroadcastRejoin
            // is null.
            val body = JoinRequest(
                entityId = sessionNumber,
                entityName = paramList?.entityName.toString(),
                allowBroadcastRejoin = paramList?.rejoin
            ).apply {

                val deviceInfo = DeviceInfo().apply {
                    // Joins brand and model with an underscore; brand "google" and model "Pixel 7"
                    // give "google_Pixel 7".
                    device = Build.BRAND + "_" + Build.MODEL
                    platform = "Mobile - Android"
                    osVersion = Build.VERSION.SDK_INT.toString()
                }

                setDeviceInfo(deviceInfo)
            }

            // The subscription is added to the injected CompositeDisposable, so disposing that
            // container also cancels the request.
            disposables.add(
                dataManager.joinHmsV3(dataManager.authToken(), body)
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                        { res: JoinHmsSessionResponseV3 ->
                            postJoinV3Success(res)
                        }, { throwable: Throwable -> postJoinV3Error(throwable) })
            )

        } else {
            disposables.add(
                dataManager.joinHms(
                    dataManager.authToken(),
                    buildJoinRequest()
                )
                    .subscribeOn(schedulers.io())
                    .observeOn(schedulers.ui())
                    .subscribe(
                        { res: JoinHMSSessionResponseModel ->
                            postJoinSuccess(res)
                        }, { throwable: Throwable -> postJoinError(throwable) })
            )
        }
    }


    /**
     * Takes a value and does nothing with it.
     */
    fun acceptFlag(accept: Boolean?) {}

    /**
     * These overrides pass each CommonView call straight to the injected BaseView.
     */
    override fun requestPermissions(vararg permissions: String): List<rebus.permissionutils.PermissionEnum> {
        return baseView.requestPermissions(*permissions)
    }

    override fun onAuthRefreshed(bundle: Bundle?, tag: String?) {
        baseView.onAuthRefreshed(bundle, tag)
    }

    override fun handleError(
        throwable: RetrofitException?,
        bundle: Bundle?,
        tag: String?
    ) {
        baseView.handleError(throwable, bundle, tag)
    }

    override fun setProgressVisible(isLoaderVisible: Boolean) {
        baseView.setProgressVisible(isLoaderVisible)
    }
}
