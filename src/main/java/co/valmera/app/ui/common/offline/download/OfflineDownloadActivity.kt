package co.valmera.app.ui.common.offline.download

import android.os.Bundle
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity

/** The courses downloaded for offline use, opened from the dynamic store's offline state: how many there are. */
class OfflineDownloadActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
        title = getString(R.string.store_downloads)
        val count = dataManager.getDownloadCount()
        setContentView(TextView(this).apply {
            setPadding(48, 48, 48, 48)
            text = resources.getQuantityString(R.plurals.store_downloaded_courses, count, count)
        })
    }
}
