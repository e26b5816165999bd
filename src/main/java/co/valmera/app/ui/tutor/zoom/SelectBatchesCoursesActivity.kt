/*
 * Lets a tutor pick batches or courses for a Zoom class, then either connect a Zoom account or
 * start the meeting. Intent flags decide which selection fragments the pager shows, and the done
 * button's label doubles as the mode: setup or start. In setup mode a tap follows the deep link
 * from the intent, and a successful auth result stores tokens and switches the label to start. In
 * start mode a tap asks the visible fragment to submit, and the Zoom data result saves session
 * details, opens the meeting and closes this screen.
 */
package co.valmera.app.ui.tutor.zoom

import adapters.TabsPagerAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.common.deeplink.DeeplinkModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.ResourceStatus
import app.ui.binding.SelectBatchesCoursesBinding
import extensions.hasValue
import extensions.isFlagSet
import app.ui.view.DeeplinkNavigator
import helpers.ZoomNavigationHelper
import app.liveclass.LiveCoursesViewModel

class SelectBatchesCoursesActivity : BaseActivity() {

    companion object {
        const val PARAM_BATCHES = "PARAM_BATCHES"
        const val PARAM_COURSES = "PARAM_COURSES"
        const val PARAM_DEEP_LINK = "PARAM_DEEP_LINK"

        const val BATCHES = "BATCHES"
        const val COURSES = "COURSES"

        /**
         * Key for the code read from the result delivered for ZOOM_REQUEST_CODE.
         */
        const val PARAM_CODE = "PARAM_CODE"
        const val ZOOM_REQUEST_CODE = 10001
    }

    lateinit var binding: SelectBatchesCoursesBinding
    lateinit var viewModel: LiveCoursesViewModel

    private var deeplinkModel: DeeplinkModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectBatchesCoursesBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The view model must exist before observers are attached and before setupUi reads the
        // stored tokens, so this order is required.
        initViewModel()
        observeViewModel()
        setupUi()
    }

    fun initViewModel() {
        activityComponent.inject(this)
        viewModel = ViewModelProvider(this, vmFactory).get(LiveCoursesViewModel::class.java)
    }

    fun observeViewModel() {
        // On success, saves the access token and saves the refresh token only when one is
        // returned, then moves the button into start mode. On error, it only hides progress.
        viewModel.getBaseController().zoomAuthLiveData().observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    viewModel.getDataManager().setZoomAccessToken(it.data?.accessToken)
                    it.data?.refreshToken?.let { refreshToken ->
                        viewModel.getDataManager().setZoomRefreshToken(refreshToken)
                    }

                    binding.btnDone.text = getString(R.string.start_zoom_class)
                }
                ResourceStatus.ERROR -> {
                    hideProgress()
                }
                else -> {}
            }
        }

        viewModel.getBaseController().zoomDataLiveData().observe(this) {
            when (it.status) {
                ResourceStatus.LOADING -> {
                    showProgress()
                }
                ResourceStatus.SUCCESS -> {
                    hideProgress()
                    // Stores the session id and tokens before opening the meeting, then finishes.
                    // The callback given to openZoomMeeting passes the stored session id to
                    // setSortOrder.
                    it.data?.sessionId?.let { sessionId ->
                        viewModel.getDataManager().setZoomSessionId(sessionId.toInt())
                    }
                    it.data?.zAccessToken?.let { accessToken ->
                        viewModel.getDataManager().setZoomAccessToken(accessToken)
                    }
                    it.data?.zRefreshToken?.let { refreshToken ->
                        viewModel.getDataManager().setZoomRefreshToken(refreshToken)
                    }
                    it.data?.zoomUserName = viewModel.getUser()?.name
                    it.data?.zoomUserId = viewModel.getUser()?.id.toString()
                    ZoomNavigationHelper.openZoomMeeting(this, it.data) {
                        viewModel.setSortOrder(viewModel.getDataManager().getZoomSessionId())
                    }
                    finish()
                }
                ResourceStatus.ERROR -> {
                    // A failed request drops back to setup mode, so the next tap follows the deep
                    // link again.
                    hideProgress()
                    binding.btnDone.text = getString(R.string.setup_zoom_class)
                }
                else -> {}
            }
        }

        viewModel.getSelectedCountLiveData().observe(this) {
            // In setup mode the button keeps whatever enabled state it has. In start mode it
            // follows the selection: a count of 0 disables it and a count of 2 enables it.
            if (binding.btnDone.text != getString(R.string.setup_zoom_class)) {
                binding.btnDone.isEnabled = it > 0
            }
        }
    }

    fun setupUi() {
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setTitle(R.string.start_zoom_class)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        setupViewPager()

        // Setup is skipped only when both tokens are stored. Start mode begins disabled until the
        // selected count reports a positive value.
        if (hasValue(viewModel.getDataManager().getZoomAccessToken()) && hasValue(
                viewModel.getDataManager().getZoomRefreshToken()
            )
        ) {
            binding.btnDone.text = getString(R.string.start_zoom_class)
            binding.btnDone.isEnabled = false
        } else {
            binding.btnDone.text = getString(R.string.setup_zoom_class)
            binding.btnDone.isEnabled = true
        }
    }

    /**
     * Initialise the view pager here
     */
    fun setupViewPager() {
        val adapter = TabsPagerAdapter(supportFragmentManager)
        if (intent != null) {
            // Each tab is added only when its flag is set, so the pager can hold zero, one or two
            // pages.
            if (isFlagSet(intent.getStringExtra(PARAM_BATCHES))) {
                adapter.addFragment(
                    SelectZoomBatchesFragment.newInstance(BATCHES), getString(R.string.label_batches)
                )
            }

            if (isFlagSet(intent?.getStringExtra(PARAM_COURSES))) {
                adapter.addFragment(SelectZoomCoursesFragment.newInstance(
                    COURSES), getString(R.string.label_courses)
                )
            }

            // Used only in setup mode, where the done button navigates with it; when it is absent,
            // a setup tap does nothing.
            deeplinkModel = intent.getParcelableExtra(PARAM_DEEP_LINK)

            // Hide tabs unless both batches and courses are shown
            if (!isFlagSet(intent.getStringExtra(PARAM_BATCHES))
                || !isFlagSet(intent.getStringExtra(PARAM_COURSES))) {
                binding.tabLayout.visibility = View.GONE
            }
        }

        binding.viewPager.adapter = adapter
        binding.viewPager.offscreenPageLimit = 0
        binding.tabLayout.setupWithViewPager(binding.viewPager)

        setupButtonClick(adapter)
    }

    fun setupButtonClick(viewPagerAdapter: TabsPagerAdapter) {
        binding.btnDone.setOnClickListener {
            // The label text decides the mode, so changing these strings or where the label is set
            // changes which branch runs.
            if (binding.btnDone.text == getString(R.string.setup_zoom_class)) {
                deeplinkModel?.let { deeplinkModel ->
                    DeeplinkNavigator.navigate(this, deeplinkModel, null)
                }
            } else {
                // Submission depends on which fragment type the adapter returns for the visible
                // page index.
                val currentFragment = viewPagerAdapter.getItem(binding.viewPager.currentItem)
                when (currentFragment) {
                    is SelectZoomCoursesFragment -> {
                        currentFragment.submitSelection()
                    }
                    is SelectZoomBatchesFragment -> {
                        currentFragment.submitSelectedBatches()
                    }
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Handles only a successful result for ZOOM_REQUEST_CODE. Its code goes to
        // updateSearchFilter, and when the code extra is absent the auth error toast is shown.
        if (requestCode == ZOOM_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            data?.getStringExtra(PARAM_CODE)?.let {
                viewModel.updateSearchFilter(it)
            } ?: showToast(getString(R.string.zoom_auth_error))
        }
    }
}
