package co.valmera.app.ui.common.jwplayer.updatesubscriberservice

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.quarivik.QuariVikPresenterFactory
import app.quarivik.QuariVikServiceInjector
import app.quarivik.QuariVikView
import co.valmera.app.ValmeraApplication
import co.valmera.app.data.model.jwplayer.SubscriberData
import com.google.gson.Gson
import di.modules.ServiceModule
import javax.inject.Provider

/**
 * The subscriber update service: login starts it with PARAM_TYPE 4 ([TYPE_SEND_KEPT]), which sends
 * the watch activity kept on the device (and not yet sent) through [presenter]; the presenter stops
 * the service when the send has ended. With nothing kept, or another type, it stops at once.
 */
class QuariVikService : Service() {

    lateinit var presenter: QuariVikView

    override fun onCreate() {
        super.onCreate()
        val module = ServiceModule(this)
        val dataManager = (application as ValmeraApplication).getDataManager()
        val made = QuariVikPresenterFactory.create(Provider { dataManager }, Provider { module.provideServiceHelper() },
            Provider { module.provideDisposableBag() }, Provider { module.provideContext() }).get()
        QuariVikServiceInjector.injectPresenter(this, module.bindJwPlayerUpdatePresenter(made))
        presenter.attachService(this)
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val kept = presenter.dataManager.getSubscriberData()
        if (intent?.getIntExtra(PARAM_TYPE, -1) == TYPE_SEND_KEPT && !kept.isNullOrEmpty()) {
            presenter.handleSubscriberData(Gson().fromJson(kept, SubscriberData::class.java))
        } else {
            presenter.onUpdateFinished()
        }
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val PARAM_TYPE = "PARAM_TYPE"
        const val TYPE_SEND_KEPT = 4
    }
}
