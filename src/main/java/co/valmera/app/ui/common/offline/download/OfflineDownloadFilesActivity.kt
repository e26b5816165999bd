/*
 * For one course id, asks DownloadViewModel for that course's contents and turns each JSON entry
 * into a row. Kept entries can be opened or removed; the others show queued or a progress
 * percentage. The list reloads on pull-to-refresh, on every non-null progress update, and whenever
 * the download manager reports a removal. The removal listener is added in onCreate and must be
 * removed in onDestroy, because the application's download manager outlives this screen.
 */
package co.valmera.app.ui.common.offline.download

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.DownloadViewModel
import app.exoplayer.presenter.OfflineExoPlayerViewModel
import co.valmera.app.data.model.videostore.content.ContentBaseModel
import co.valmera.app.ui.common.offline.player.OnlineExoPlayerActivity
import app.ui.binding.OfflineDownloadBinding
import co.valmera.app.R
import co.valmera.app.ValmeraApplication
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import com.google.gson.JsonObject

/**
 * A course's contents on this device (DownloadViewModel): the kept ones, then those the download
 * manager is fetching and those waiting, with their progress; a kept one can be removed or opened.
 */
class OfflineDownloadFilesActivity : BaseActivity() {

    lateinit var binding: OfflineDownloadBinding
    lateinit var viewModel: DownloadViewModel
    /**
     * Stays -1 when the extra is missing, and the load then asks for course "-1".
     */
    private var courseId = -1
    lateinit var playerViewModel: OfflineExoPlayerViewModel
    /**
     * Taps on rows that are not kept do nothing; remove is reachable only on kept rows, since the
     * adapter hides the button on the others.
     */
    private val adapter = OfflineRowsAdapter({ row -> if (row.removable) openSaved(row.id) }, { row -> remove(row.id) })
    private val removalListener = object : DownloadManager.Listener {
        override fun onDownloadRemoved(downloadManager: DownloadManager, download: Download) = load()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfflineDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activityComponent.injectOfflineDownloadFilesActivity(this)
        viewModel = ViewModelProvider(this, vmFactory)[DownloadViewModel::class.java]
        playerViewModel = ViewModelProvider(this, vmFactory)[OfflineExoPlayerViewModel::class.java]
        courseId = intent.getIntExtra(PARAM_COURSE_ID, -1)
        binding.toolbar.title = intent.getStringExtra(PARAM_COURSE_NAME)
        binding.offlineDownloadList.layoutManager = LinearLayoutManager(this)
        binding.offlineDownloadList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { load() }
        viewModel.downloadsLiveData.observe(this) { list ->
            binding.refreshLayout.isRefreshing = false
            // A null list gives no rows; the count line below counts every row, including those
            // still downloading or queued.
            adapter.rows = list?.map { row(it.asJsonObject) } ?: emptyList()
            binding.messageText.text = getString(R.string.offline_files_count, adapter.rows.size)
            binding.emptyStateLayout.visibility = if (adapter.rows.isEmpty()) View.VISIBLE else View.GONE
        }
        // Each progress value triggers a full reload of the course's contents, not an update of a
        // single row.
        viewModel.progressLiveData.observe(this) { if (it != null) load() }
        (application as ValmeraApplication).downloadManager.addListener(removalListener)
        load()
    }

    override fun onDestroy() {
        (application as ValmeraApplication).downloadManager.removeListener(removalListener)
        super.onDestroy()
    }

    private fun load() = viewModel.loadCourseContents(courseId.toString())

    private fun row(json: JsonObject): OfflineRowsAdapter.Row {
        val id = json.get("id").asString
        val state = json.get("state").asInt
        // Both conditions are needed: an entry in the downloaded state but at, say, 99.5 progress
        // is not kept, and falls through to show "99%".
        val kept = state == AppConstants.DownloadState.FILE_ALREADY_DOWNLOADED.getState() && json.get("progress").asDouble >= 100.0
        // Name sources, tried in order: the store's record (any failure looking it up is ignored),
        // the JSON name, the last path segment of the URL, and finally the id. For example, a URL
        // ending in /videos/intro.mp4 gives "intro.mp4".
        val name = runCatching { dataManager.getOfflineStore().findDownload(id).name }.getOrNull()
            ?: json.get("name")?.asString ?: Uri.parse(json.get("url")?.asString ?: "").lastPathSegment ?: id
        val meta = when {
            kept -> getString(R.string.offline_state_downloaded)
            state == Download.STATE_QUEUED -> getString(R.string.offline_state_queued)
            else -> getString(R.string.offline_state_progress, json.get("progress").asDouble.toInt())
        }
        return OfflineRowsAdapter.Row(id, name, meta, kept)
    }

    /**
     * Opens a kept video in the player; on the way its licence for offline use is fetched and kept
     * on the device (OfflineExoPlayerViewModel: a protected video's only; a plain one needs none).
     */
    private fun openSaved(id: String) {
        val saved = dataManager.getOfflineStore().findDownload(id)
        // The licence request is issued here, before the player is launched; this method takes no
        // result from it.
        playerViewModel.fetchDrmLicenseUrl(saved.id, saved.url)
        // A non-numeric store id gives the player a null content id; the type passed is always 1.
        startActivity(OnlineExoPlayerActivity.createIntent(this, ContentBaseModel(id = saved.id.toIntOrNull(), name = saved.name,
            url = saved.url, courseId = saved.courseId, lastSeek = saved.lastSeek), 1))
    }

    /** Drops a kept content from the store and the download manager, then lists again (and once more when the manager has removed it). */
    private fun remove(id: String) {
        // Lists again at once; removalListener lists once more when the manager confirms the
        // removal.
        viewModel.removeContent(id)
        (application as ValmeraApplication).downloadTracker.remove(id)
        load()
    }

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"
        const val PARAM_COURSE_NAME = "PARAM_COURSE_NAME"

        /**
         * The course name may be null, and the toolbar title is then left null.
         */
        fun newIntent(context: Context, courseId: Int, courseName: String?): Intent =
            Intent(context, OfflineDownloadFilesActivity::class.java).putExtra(PARAM_COURSE_ID, courseId).putExtra(PARAM_COURSE_NAME, courseName)
    }
}
