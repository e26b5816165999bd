package co.valmera.app.ui.common.jwplayer.updatesubscriberservice

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Shell of the subscriber update service (login starts it with PARAM_TYPE 4); its work comes
 * with the job that fills it, so it stops at once.
 */
class QuariVikService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        stopSelf(startId)
        return START_NOT_STICKY
    }
}
