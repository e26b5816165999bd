package co.valmera.app.ui.common.offline.manager

import android.net.Uri
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import java.util.Queue
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Hands content downloads to the Media3 download manager, at most [maxParallel] at a time: the
 * rest wait in [queue] (content id, address, name) and start as earlier ones end. [onCompleted] is
 * told of each finished download's content id.
 */
class DownloadTracker(private val downloadManager: DownloadManager, private val maxParallel: Int = 2) {

    val queue: Queue<Triple<String, Uri, String?>> = ConcurrentLinkedQueue()
    var onCompleted: ((String) -> Unit)? = null
    private val pending = mutableSetOf<String>()

    init {
        downloadManager.addListener(object : DownloadManager.Listener {
            override fun onDownloadChanged(manager: DownloadManager, download: Download, finalException: Exception?) {
                pending.remove(download.request.id)
                if (download.state == Download.STATE_COMPLETED) onCompleted?.invoke(download.request.id)
                if (download.state == Download.STATE_COMPLETED || download.state == Download.STATE_FAILED) startNext()
            }

            override fun onDownloadRemoved(manager: DownloadManager, download: Download) {
                pending.remove(download.request.id)
                startNext()
            }
        })
    }

    fun download(id: String, uri: Uri, name: String?) {
        queue.add(Triple(id, uri, name))
        startNext()
    }

    private fun active() = downloadManager.currentDownloads.count { it.state == Download.STATE_DOWNLOADING || it.state == Download.STATE_QUEUED }

    private fun startNext() {
        while (active() + pending.size < maxParallel) {
            val (id, uri, name) = queue.poll() ?: return
            pending.add(id)
            downloadManager.addDownload(DownloadRequest.Builder(id, uri).setData((name ?: "").toByteArray()).build())
        }
    }

    /** Drops a content's download, waiting or kept. */
    fun remove(id: String) {
        queue.removeAll { it.first == id }
        downloadManager.removeDownload(id)
    }
}
