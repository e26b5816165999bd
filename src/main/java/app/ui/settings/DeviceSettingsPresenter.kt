/*
 * Sends email, SMS and group-study setting changes and device removal to the server through
 * DataManager, then reflects the outcome on the view. Each request runs on the io scheduler,
 * delivers on the ui scheduler and is added to compositeDisposable. Every success and error
 * handler first returns if no view is attached. On success the requested value is stored locally
 * as the YES or NO API value. On a RetrofitException the value goes into a Bundle under the
 * request code and key that onAuthRefreshed reads back to repeat the call.
 */
package app.ui.settings

import android.os.Bundle
import android.text.TextUtils
import data.DataManager
import io.reactivex.disposables.CompositeDisposable
import com.google.gson.JsonObject
import scheduler.SchedulerProvider
import co.valmera.app.data.model.base.BaseResponseModel
import co.valmera.app.data.network.retrofit.RetrofitException
import co.valmera.app.ui.base.BasePresenter
import co.valmera.app.utils.AppConstants
import co.nick.ttqov.R
import javax.inject.Inject

class DeviceSettingsPresenter<V: DeviceSettingsView>
@Inject constructor(
    dataManager: DataManager, schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable
) : BasePresenter<V>(dataManager, schedulerProvider, compositeDisposable), DeviceSettingsMvpPresenter<V> {

    /**
     * Read straight from dataManager, unlike isSmsOn, which compares the stored SMS setting with
     * the YES value.
     */
    override val isSmsEnabled: Boolean
        get() = dataManager.isSmsEnabled

    override val isGroupStudyEnabled: Boolean
        get() = dataManager.isGroupStudyEnabled

    override val settingsFlag: Int
        get() = dataManager.settingsFlag

    /**
     * Writes only the local flag; no request is sent.
     */
    override fun setEmailEnabled(enabled: Boolean) {
        dataManager.setEmailEnabled(enabled)
    }

    override fun setGroupStudyEnabled(enabled: Boolean) {
        dataManager.setGroupStudyEnabled(enabled)
    }

    /**
     * True only when the stored email setting equals the YES value; any other stored value gives
     * false.
     */
    override val isEmailEnabled: Boolean
        get() = dataManager.emailSetting == AppConstants.ApiValue.YES.value

    override val isSmsOn: Boolean
        get() = dataManager.smsSetting == AppConstants.ApiValue.YES.value

    // Repeats the request identified by reqCode with the values saved in the bundle
    override fun onAuthRefreshed(bundle: Bundle?, reqCode: String?) {
        // For the three codes that read the bundle, a null bundle throws a NullPointerException.
        // API_REMOVE_DEVICE needs no bundle, and an unrecognised code does nothing. The keys must
        // match those written by the error handlers.
        when (reqCode) {
            "API_EMAIL_SETTING" -> updateEmailSettings(bundle!!.getBoolean("PARAM_EMAIL_ON"))
            "API_SMS_SETTING" -> updateSmsSettings(bundle!!.getBoolean("PARAM_SMS_ON"))
            "API_REMOVE_DEVICE" -> removeDevice()
            "API_GROUP_STUDY_SETTING" -> updateGroupStudySettings(bundle!!.getBoolean("PARAM_GROUP_STUDY"))
        }
    }

    override fun updateEmailSettings(value: Boolean) {
        view.let {
            it.hideProgress()
            // For value = true the body is {"email": 1}. Both handlers receive this presenter and
            // the requested value, so the value can be saved on success or replayed after an
            // error.
            compositeDisposable.add(dataManager.updateSettings(dataManager.accessToken,
                buildEmailSettingsParams(value)).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: BaseResponseModel ->
                    onEmailSettingSuccess(this, value, response)
                }) { throwable: Throwable ->
                    onEmailSettingError(this, value, throwable)
                })
        }

    }

    override fun updateSmsSettings(value: Boolean) {
        view.let {
            it.hideProgress()
            compositeDisposable.add(dataManager.updateSettings(dataManager.accessToken,
                buildSmsSettingsParams(value)).subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: BaseResponseModel ->
                    onSmsSettingSuccess(this, value, response)
                }) { throwable: Throwable ->
                    onSmsSettingError(this, value, throwable)
                })
        }

    }

    override fun removeDevice() {
        view.let {
            it.hideProgress()
            val deviceId = dataManager.deviceId
            // With a null or empty device id no request is sent, so the view gets neither a
            // removal nor an error callback.
            if (!TextUtils.isEmpty(deviceId)) {
                // isLogout is sent as false, so the body is {"deviceId": id, "isLogout": 0}.
                compositeDisposable.add(dataManager.deleteDevice(dataManager.accessToken,
                    buildRemoveDeviceParams(deviceId, false)).subscribeOn(schedulerProvider.io())
                    .observeOn(schedulerProvider.ui())
                    .subscribe({ response: BaseResponseModel ->
                        onRemoveDeviceSuccess(this, response)
                    }) { throwable: Throwable ->
                        onRemoveDeviceError(this, throwable)
                    })
            }
        }

    }

    override fun updateGroupStudySettings(value: Boolean) {
        view.let {
            it.hideProgress()
            compositeDisposable.add(dataManager.updateSettings(dataManager.accessToken,
                buildGroupStudyParams(value))
                .subscribeOn(schedulerProvider.io())
                .observeOn(schedulerProvider.ui())
                .subscribe({ response: BaseResponseModel ->
                    onGroupStudySettingSuccess(this, value, response)
                }) { throwable: Throwable ->
                    onGroupStudySettingError(this, value, throwable)
                })
        }

    }


    /**
     * Encodes the flag as 1 or 0. For example, false yields {"email": 0}.
     */
    fun buildEmailSettingsParams(value: Boolean): JsonObject {
        val params = JsonObject()
        params.addProperty("email", if (value) 1 else 0)
        return params
    }

    fun buildSmsSettingsParams(value: Boolean): JsonObject {
        val params = JsonObject()
        params.addProperty("sms", if (value) 1 else 0)
        return params
    }

    fun buildGroupStudyParams(value: Boolean): JsonObject {
        val params = JsonObject()
        params.addProperty("isGroupStudyEnabled", if (value) 1 else 0)
        return params
    }

    /**
     * Stores YES or NO, so isEmailEnabled later reads back true exactly when value was true.
     */
    fun saveEmailSetting(value: Boolean) {
        if (value) {
            dataManager.setEmailSetting(AppConstants.ApiValue.YES.value)
        } else {
            dataManager.setEmailSetting(AppConstants.ApiValue.NO.value)
        }

    }

    fun saveSmsSetting(value: Boolean) {
        if (value) {
            dataManager.setSmsSetting(AppConstants.ApiValue.YES.value)
        } else {
            dataManager.setSmsSetting(AppConstants.ApiValue.NO.value)
        }

    }

    fun saveGroupStudySetting(value: Boolean) {
        if (value) {
            dataManager.setGroupStudySetting(AppConstants.ApiValue.YES.value)
        } else {
            dataManager.setGroupStudySetting(AppConstants.ApiValue.NO.value)
        }

    }

    /**
     * The response body is not read; reaching this handler is taken as success.
     */
    private fun onRemoveDeviceSuccess(presenter: DeviceSettingsPresenter<*>,
                                      model: BaseResponseModel) {
        if (!presenter.isViewAttached) {
            return
        }

        presenter.view.let {
            it.clearInput()
            it.showDeviceRemoved()
        }
    }

    private fun onRemoveDeviceError(presenter: DeviceSettingsPresenter<*>,
                                    throwable: Throwable) {
        if (!presenter.isViewAttached) {
            return
        }
        presenter.view.clearInput()
        // Only Retrofit failures reach handleError, with a null bundle because removal has no
        // arguments to replay. Any other throwable only clears the input.
        if (throwable is RetrofitException) {
            presenter.handleError(throwable, null,
                "API_REMOVE_DEVICE")
        }

    }

    private fun onEmailSettingSuccess(presenter: DeviceSettingsPresenter<*>,
                                      value: Boolean, model: BaseResponseModel) {
        if (!presenter.isViewAttached) {
            return
        }
        presenter.view.let {
            it.clearInput()
            // The value is saved only after the server accepts it. A response that arrives after
            // the view has detached returns early above and leaves the stored setting unchanged.
            presenter.saveEmailSetting(value)
            it.setProgress(R.string.email_settings_updated)
        }
    }

    private fun onEmailSettingError(presenter: DeviceSettingsPresenter<*>,
                                    value: Boolean, throwable: Throwable) {
        if (!presenter.isViewAttached) {
            return
        }
        presenter.view.let {
            it.clearInput()
            // The error is shown for any throwable, before the RetrofitException check.
            it.showEmailSettingError()
            val bundle = Bundle()
            // This key must match the one onAuthRefreshed reads for API_EMAIL_SETTING.
            bundle.putBoolean("PARAM_EMAIL_ON", value)
            if (throwable is RetrofitException) {
                presenter.handleError(throwable, bundle,
                    "API_EMAIL_SETTING")
            }
        }
    }

    private fun onSmsSettingSuccess(presenter: DeviceSettingsPresenter<*>,
                                    value: Boolean, model: BaseResponseModel) {
        if (!presenter.isViewAttached) {
            return
        }
        presenter.view.let {
            it.clearInput()
            presenter.saveSmsSetting(value)
            it.setProgress(R.string.sms_settings_updated)
        }
    }

    private fun onGroupStudySettingSuccess(presenter: DeviceSettingsPresenter<*>,
                                           value: Boolean, model: BaseResponseModel) {
        if (!presenter.isViewAttached) {
            return
        }
        presenter.view.let {
            it.clearInput()
            presenter.saveGroupStudySetting(value)
            // Unlike the email and SMS handlers, this shows the generic settings message.
            it.setProgress(R.string.settings_updated)
        }
    }

    private fun onGroupStudySettingError(presenter: DeviceSettingsPresenter<*>,
                                         value: Boolean, throwable: Throwable) {
        if (!presenter.isViewAttached) {
            return
        }

        presenter.view.let {
            it.clearInput()
            it.showGroupStudySettingError()
            val bundle = Bundle()
            // This key must match the one onAuthRefreshed reads for API_GROUP_STUDY_SETTING.
            bundle.putBoolean("PARAM_GROUP_STUDY", value)
            if (throwable is RetrofitException) {
                presenter.handleError(throwable, bundle,
                    "API_GROUP_STUDY_SETTING")
            }
        }

    }

    private fun onSmsSettingError(presenter: DeviceSettingsPresenter<*>,
                                  value: Boolean, throwable: Throwable) {
        if (!presenter.isViewAttached) {
            return
        }
        presenter.view.let {
            it.clearInput()
            it.showSmsSettingError()
            val bundle = Bundle()
            // This key must match the one onAuthRefreshed reads for API_SMS_SETTING.
            bundle.putBoolean("PARAM_SMS_ON", value)

            if (throwable is RetrofitException) {
                presenter.handleError(throwable, bundle,
                    "API_SMS_SETTING")
            }

        }

    }

    /** The device to remove (its push id) and whether the user is signing out with it. */
    fun buildRemoveDeviceParams(deviceId: String?, isLogout: Boolean): JsonObject {
        val params = JsonObject()
        params.addProperty("deviceId", deviceId)
        // Encoded as 1 or 0, the same way as the settings flags.
        params.addProperty("isLogout", if (isLogout) 1 else 0)
        return params
    }
}
