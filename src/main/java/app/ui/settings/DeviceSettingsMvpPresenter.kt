/*
 * Declares what a device settings presenter exposes: read-only email, SMS and group-study flags, a
 * settings flag, local setters, server updates and device removal.
 */
package app.ui.settings

import app.mvp.MvpPresenter

interface DeviceSettingsMvpPresenter<V : DeviceSettingsView> : MvpPresenter<V> {

    val isSmsEnabled: Boolean

    val isGroupStudyEnabled: Boolean

    val settingsFlag: Int

    val isEmailEnabled: Boolean

    val isSmsOn: Boolean

    fun setEmailEnabled(enabled: Boolean)

    fun updateEmailSettings(value: Boolean)

    fun updateSmsSettings(value: Boolean)

    fun removeDevice()

    fun setGroupStudyEnabled(enabled: Boolean)

    fun updateGroupStudySettings(value: Boolean)
}
