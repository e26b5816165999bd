package co.valmera.app.ui.common.freeresources.multilevelFolderDetails

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment

/** A folder of free tests (FreeTestFragment's folder rows): the folder's own [FreeTestFragment], titled with its name. */
class MultilevelFolderDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMultilevelFolderDetailsActivity(this)
        setContentView(FrameLayout(this).apply { id = R.id.fl_folder_details })
        title = intent.getStringExtra(PARAM_NAME)
        if (savedInstanceState == null && intent.getStringExtra(PARAM_SOURCE) == FreeTestFragment::class.simpleName) {
            val fragment = FreeTestFragment.newInstance(intent.getStringExtra(PARAM_ID), intent.getBooleanExtra(PARAM_FILTER_VISIBLE, true))
            supportFragmentManager.beginTransaction().replace(R.id.fl_folder_details, fragment).commitNow()
            // the fragment makes its view model with its view, at this screen's start
            fragment.viewLifecycleOwnerLiveData.observe(this) { if (it != null) fragment.loadData() }
        }
    }

    companion object {
        private const val PARAM_NAME = "PARAM_NAME"
        private const val PARAM_ID = "PARAM_ID"
        private const val PARAM_SOURCE = "PARAM_SOURCE"
        private const val PARAM_FILTER_VISIBLE = "PARAM_FILTER_VISIBLE"

        /** Opens folder [id] named [name] of the list [source] (FreeTestFragment's simple name); [extra] is unused here. */
        fun start(activity: Activity, name: String?, id: String?, source: String?, extra: String?, filterVisible: Boolean) {
            activity.startActivity(Intent(activity, MultilevelFolderDetailsActivity::class.java)
                .putExtra(PARAM_NAME, name)
                .putExtra(PARAM_ID, id)
                .putExtra(PARAM_SOURCE, source)
                .putExtra(PARAM_FILTER_VISIBLE, filterVisible))
        }
    }
}
