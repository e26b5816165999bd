package co.valmera.app.ui.common.deeplink

import android.content.Intent
import android.os.Bundle
import app.mvp.MvpView
import app.ui.tracking.TrackingView
import app.ui.view.DeeplinkNavigator
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.splash.KSplashActivity
import org.json.JSONObject

/**
 * Where a tapped push notification lands: the intent carries the notification's data as extras
 * (among them its eventMetadata, a JSON string). The tap is recorded on the server, then the
 * notification's screen opens (the "screen" and "paramOne" extras), or the app's start when it
 * names none.
 */
class DeepLinkActivity : BaseActivity() {

    lateinit var presenter: TrackingView<MvpView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectDeepLinkActivity(this)
        presenter.attachView(this)

        val notification = JSONObject()
        intent.extras?.let { extras -> extras.keySet().forEach { key -> notification.put(key, extras.get(key)?.toString()) } }
        presenter.trackNotificationClick(notification.toString())

        val screen = notification.optString("screen")
        if (screen.isNotEmpty()) {
            DeeplinkNavigator.navigate(this, DeeplinkModel(screen = screen, paramOne = notification.optString("paramOne").ifEmpty { null }))
        } else {
            startActivity(Intent(this, KSplashActivity::class.java))
        }
        finish()
    }
}
