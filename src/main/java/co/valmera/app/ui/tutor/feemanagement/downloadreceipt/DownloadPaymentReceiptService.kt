package co.valmera.app.ui.tutor.feemanagement.downloadreceipt

import android.app.Service
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.widget.Toast
import java.io.File
import java.net.URL

/**
 * Saves a payment receipt: started with "param_bundle" holding "param_download_url", it fetches
 * the URL on its own thread into the app's Downloads folder (under the URL's last path part) and
 * stops when done.
 */
class DownloadPaymentReceiptService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val url = intent?.getBundleExtra("param_bundle")?.getString("param_download_url")
        if (url.isNullOrEmpty()) {
            stopSelf(startId)
            return START_NOT_STICKY
        }
        Thread {
            var file: File? = null
            try {
                val dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: filesDir
                val name = url.substringBefore('?').substringAfterLast('/').ifEmpty { "receipt" }
                val target = File(dir, name)
                // The file is only deleted on failure once this download has started writing it.
                URL(url).openStream().use { input -> target.outputStream().use { file = target; input.copyTo(it) } }
            } catch (e: Exception) {
                e.printStackTrace()
                file?.delete()
                Handler(Looper.getMainLooper()).post {
                    Toast.makeText(applicationContext, "Could not save the receipt", Toast.LENGTH_LONG).show()
                }
            } finally {
                stopSelf(startId)
            }
        }.start()
        return START_NOT_STICKY
    }
}
