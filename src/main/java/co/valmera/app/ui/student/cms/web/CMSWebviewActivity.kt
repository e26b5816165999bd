package co.valmera.app.ui.student.cms.web

import android.os.Bundle
import android.webkit.WebView
import co.valmera.app.ui.base.BaseActivity

/** Shows the web page PARAM_CMS_URL names (a test to take, a solution). */
class CMSWebviewActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        intent.getStringExtra("PARAM_CMS_URL")?.let { web.loadUrl(it) }
    }
}
