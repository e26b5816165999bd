/*
 * Lists the courses from the offline store that hold at least one item, and reloads on every
 * resume and on pull-to-refresh. Tapping a course opens OfflineDownloadFilesActivity with that
 * course's id and name. Rows here are never removable, so the remove callback does nothing.
 */
package co.valmera.app.ui.common.offline.download

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.binding.OfflineDownloadBinding
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import io.reactivex.disposables.CompositeDisposable

/** The courses with contents kept on this device, each with its count; a course opens its files. */
class OfflineDownloadActivity : BaseActivity() {

    lateinit var binding: OfflineDownloadBinding
    private val disposables = CompositeDisposable()
    private val adapter = OfflineRowsAdapter({ row ->
        startActivity(OfflineDownloadFilesActivity.newIntent(this, row.id.toInt(), row.name))
    }, {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = OfflineDownloadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        activityComponent.injectOfflineDownloadActivity(this)
        binding.toolbar.title = getString(R.string.offline_title)
        binding.messageText.text = getString(R.string.offline_courses_msg)
        binding.offlineDownloadList.layoutManager = LinearLayoutManager(this)
        binding.offlineDownloadList.adapter = adapter
        binding.refreshLayout.setOnRefreshListener { load() }
    }

    override fun onResume() {
        super.onResume()
        load()
    }

    private fun load() {
        disposables.add(dataManager.getOfflineStore().loadAllItems()
            .subscribeOn(schedulerProvider.io()).observeOn(schedulerProvider.ui())
            .subscribe({ courses ->
                binding.refreshLayout.isRefreshing = false
                // Courses with a count of zero are left out entirely; a null course name becomes
                // an empty label.
                adapter.rows = courses.filter { it.courseItemCount > 0 }.map {
                    OfflineRowsAdapter.Row(it.courseId.toString(), it.courseName ?: "", getString(R.string.offline_files_count, it.courseItemCount), false)
                }
                // The empty state is decided after filtering, so a store holding only empty
                // courses still shows it.
                binding.emptyStateLayout.visibility = if (adapter.rows.isEmpty()) View.VISIBLE else View.GONE
            }, { binding.refreshLayout.isRefreshing = false; showErrorMessage(it.message) }))
    }

    /**
     * Clearing disposes any load still in flight, so no callback sets views after the activity is
     * gone.
     */
    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }
}
