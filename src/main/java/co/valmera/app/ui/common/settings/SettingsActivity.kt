package co.valmera.app.ui.common.settings

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.settings.DeviceSettingsMvpPresenter
import app.ui.settings.DeviceSettingsView
import co.valmera.app.R
import co.valmera.app.data.model.LocaleModel
import co.valmera.app.ui.base.BaseActivity
import java.util.Locale
import locale.LocaleListAdapter

/**
 * Notification and device settings: email, SMS (when the organisation sends SMS) and group study
 * switches, each sent to the server as it is turned, and removing this device. A switch whose
 * change the server refused turns back to the stored value. The app's language is picked from a
 * list (LocaleListAdapter): the choice is stored and applied to the app.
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
        showLanguages()
    }

    private fun showLanguages() {
        // The applied language outlasts a restart; the stored one is the organisation's default again after the splash.
        showLanguage(AppCompatDelegate.getApplicationLocales().toLanguageTags().ifEmpty { dataManager.getDefaultLanguage() })
        val adapter = LocaleListAdapter { picked ->
            dataManager.setDefaultLanguage(picked.languageCode)
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(picked.languageCode))
            showLanguage(picked.languageCode)
        }
        findViewById<RecyclerView>(R.id.rv_locales)!!.apply {
            layoutManager = LinearLayoutManager(this@SettingsActivity)
            this.adapter = adapter
        }
        adapter.submitList(resources.getStringArray(R.array.misc_app_languages).map { LocaleModel(it) })
    }

    private fun showLanguage(code: String?) {
        val name = code?.let { Locale(it).let { l -> l.getDisplayName(l) } } ?: ""
        findViewById<TextView>(R.id.tv_app_language)!!.text = getString(R.string.misc_app_language, name)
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
