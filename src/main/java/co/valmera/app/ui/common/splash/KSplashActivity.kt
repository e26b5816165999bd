package co.valmera.app.ui.common.splash

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import app.mvp.Resource
import co.valmera.app.R
import co.valmera.app.data.model.splash.OrgSettingsResponse
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.common.loginV2.LoginLandingActivity
import co.valmera.app.ui.parent.home.ParentHomeActivity
import co.valmera.app.ui.student.home.StudentHomeActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import e5.OrgConfig
import splash.SplashViewModel

/**
 * The launcher: loads the organisation's settings through [SplashViewModel], then the home tabs
 * (signed in only) and the reviewer status, and opens login when nobody is signed in, else the
 * home screen of the signed-in user's type. When the settings can't be loaded it shows the
 * error with a retry button.
 */
class KSplashActivity : BaseActivity() {

    private lateinit var viewModel: SplashViewModel
    private lateinit var progress: ProgressBar
    private lateinit var errorText: TextView
    private lateinit var retry: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectKSplashActivity(this)
        setContentView(R.layout.activity_splash)
        progress = requireViewById<ProgressBar>(R.id.progress_splash)
        errorText = requireViewById<TextView>(R.id.tv_splash_error)
        retry = requireViewById<Button>(R.id.btn_splash_retry)
        retry.setOnClickListener { loadSettings() }

        viewModel = ViewModelProvider(this, vmFactory)[SplashViewModel::class.java]
        viewModel.getOrgSettings().observe(this) { onOrgSettings(it) }
        viewModel.getBottomTabs().observe(this) {
            if (it.status != ResourceStatus.LOADING) viewModel.fetchReviewerStatus { openNext() }
        }
        loadSettings()
    }

    private fun loadSettings() {
        progress.visibility = View.VISIBLE
        errorText.visibility = View.GONE
        retry.visibility = View.GONE
        viewModel.fetchOrgSettings(this, OrgConfig.getOrgId().toInt(), OrgConfig.getOrgCode())
    }

    private fun onOrgSettings(resource: Resource<OrgSettingsResponse.OrgSettings>) {
        if (resource.status == ResourceStatus.SUCCESS) {
            // The home tabs need the signed-in user's token; without one only the reviewer status is asked.
            if (viewModel.isLoggedIn3()) viewModel.fetchBottomTabs()
            else viewModel.fetchReviewerStatus { openNext() }
        } else if (resource.status == ResourceStatus.ERROR) {
            progress.visibility = View.GONE
            errorText.text = resource.exception?.message ?: resource.error?.message
            errorText.visibility = View.VISIBLE
            retry.visibility = View.VISIBLE
        }
    }

    private fun openNext() {
        val next = when {
            !viewModel.isLoggedIn3() -> LoginLandingActivity::class.java
            viewModel.isStudent() -> StudentHomeActivity::class.java
            viewModel.isPremium() -> ParentHomeActivity::class.java
            else -> HomeActivity::class.java
        }
        startActivity(Intent(this, next).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        finish()
    }
}
