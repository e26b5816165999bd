package co.valmera.app.ui.common.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SwitchCompat
import app.ui.settings.DeviceSettingsMvpPresenter
import app.ui.settings.DeviceSettingsView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/**
 * Notification and device settings: email, SMS (when the organisation sends SMS) and group study
 * switches, each sent to the server as it is turned, and removing this device. A switch whose
 * change the server refused turns back to the stored value.
 */
class SettingsActivity : BaseActivity(), DeviceSettingsView {

    lateinit var presenter: DeviceSettingsMvpPresenter<DeviceSettingsView>

    lateinit var switchEmail: SwitchCompat
    lateinit var switchSms: SwitchCompat
    lateinit var switchGroupStudy: SwitchCompat

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSettingsActivity(this)
        setContentView(R.layout.activity_settings)
        title = getString(R.string.appwide_settings)
        presenter.attachView(this)

        switchEmail = findViewById<SwitchCompat>(R.id.switch_email)!!
        switchSms = findViewById<SwitchCompat>(R.id.switch_sms)!!
        switchGroupStudy = findViewById<SwitchCompat>(R.id.switch_group_study)!!
        showStoredSettings()
        switchEmail.setOnCheckedChangeListener { _, on -> if (!showing) presenter.updateEmailSettings(on) }
        switchSms.setOnCheckedChangeListener { _, on -> if (!showing) presenter.updateSmsSettings(on) }
        switchGroupStudy.setOnCheckedChangeListener { _, on -> if (!showing) presenter.updateGroupStudySettings(on) }
        findViewById<Button>(R.id.btn_remove_device)?.setOnClickListener { presenter.removeDevice() }
    }

    /** True while the stored values are put on the switches, so that this sends nothing. */
    private var showing = false

    private fun showStoredSettings() {
        showing = true
        switchEmail.isChecked = presenter.isEmailEnabled
        switchSms.visibility = if (presenter.isSmsEnabled) View.VISIBLE else View.GONE
        switchSms.isChecked = presenter.isSmsOn
        switchGroupStudy.isChecked = presenter.isGroupStudyEnabled
        showing = false
    }

    override fun showEmailSettingError() = onSettingError()

    override fun showSmsSettingError() = onSettingError()

    override fun showGroupStudySettingError() = onSettingError()

    private fun onSettingError() {
        showStoredSettings()
        showErrorMessage(getString(R.string.appwide_settings_error))
    }

    override fun showDeviceRemoved() = showToast(getString(R.string.appwide_device_removed))

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
