/*
 * Error and device-removal callbacks a device settings screen implements.
 */
package app.ui.settings

import app.mvp.MvpView

interface DeviceSettingsView : MvpView {

    fun showSmsSettingError()

    fun showDeviceRemoved()

    fun showGroupStudySettingError()

    fun showEmailSettingError()
}
