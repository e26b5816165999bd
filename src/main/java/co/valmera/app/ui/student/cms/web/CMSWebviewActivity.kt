package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import app.ui.web.CMSWebPresenter
import co.valmera.app.ui.base.BaseActivity
import network.api.AppApiHelper

/** Shows the web page PARAM_CMS_URL names (a test to take, a solution, a report); pages of the app's server load as the signed-in user. */
class CMSWebviewActivity : BaseActivity() {

    lateinit var presenter: CMSWebPresenter<Any>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectCMSWebviewActivity(this)
        val web = WebView(this)
        setContentView(web)
        intent.getStringExtra("PARAM_CMS_URL")?.let { web.loadUrl(it, presenter.headersFor(it, AppApiHelper.baseUrl(this))) }
    }
}
