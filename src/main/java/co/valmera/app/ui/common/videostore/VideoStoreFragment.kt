/*
 * Shows a video store screen whose course tabs come from an injected presenter, with a search box
 * and help-video buttons. onCreateView inflates the binding, and setupView injects the presenter
 * and attaches this view to it before setUp runs. The presenter answers through showTabs or
 * showTabsError. showTabs builds one CoursesTabFragment page per tab, and later search queries go
 * only to the page on screen. The two companion factories store arguments that onAttach and
 * setupTabs read back, and onDestroy detaches the presenter.
 */
package co.valmera.app.ui.common.videostore

import adapter.TabsPagerAdapter
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import co.valmera.app.R
import co.valmera.app.data.model.jwplayer.HelpVideoData
import co.valmera.app.data.model.videostore.storetabs.TabModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.videostore.coursestab.CoursesTabFragment
import co.valmera.app.utils.AppConstants
import app.ui.binding.VideoStoreBinding
import app.ui.view.DeeplinkNavigator
import extensions.logException
import javax.inject.Inject
import app.galrorio.GalroRioPresenter
import app.galrorio.GalroRioView

/**
 * The presenter only exists after setupView has run, and showRetry is the one member that checks
 * for this with isInitialized before using it.
 */
class VideoStoreFragment : BaseFragment(), GalroRioView {

    /**
     * Reread from the PARAM_TAB_ID argument on every setupTabs call, then compared with each tab's
     * tabCategory to choose the opening page.
     */
    private var selectedTabId: String? = null

    private lateinit var binding: VideoStoreBinding
    @Inject
    lateinit var presenter: GalroRioPresenter<GalroRioView>
    private var pagerAdapter: TabsPagerAdapter? = null
    private var searchLayout: LinearLayout? = null
    /**
     * Filled by loadVideoButtons. The click listeners read this field and bottomVideo at click
     * time, not when the listener is attached.
     */
    private var centerVideo: HelpVideoData? = null
    private var bottomVideo: HelpVideoData? = null

    companion object {
        /**
         * The category id is matched against TabModel.tabCategory in setupTabs, not against the
         * tab name.
         */
        fun newInstanceForTab(tabCategoryId: String): VideoStoreFragment = VideoStoreFragment().apply {
            arguments = Bundle().apply {
                putString("PARAM_TAB_ID", tabCategoryId)
            }
        }

        /**
         * Read back in onAttach, and init uses it to decide whether tabs are fetched straight
         * away.
         */
        fun newInstanceForApiWork(performApiWork: Boolean): VideoStoreFragment = VideoStoreFragment().apply {
            arguments = Bundle().apply {
                putBoolean("TO_PERFORM_API_WORK", performApiWork)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A missing bundle or missing key both give false.
        toPerformApiWork = arguments?.getBoolean("TO_PERFORM_API_WORK", false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = VideoStoreBinding.inflate(inflater, container, false)
        setupView(binding.root)
        return binding.root
    }


    fun setupView(view: View) {
        // Injection must come before attachView and setUp, because init and loadVideoButtons call
        // the presenter.
        activityComponent.inject(this)
        presenter.attachView(this)
        setUp(view as ViewGroup)
    }

    public override fun init(parent: View?) {
        searchLayout = parent?.findViewById<LinearLayout>(R.id.layout_search)
        searchLayout?.setOnClickListener { expandSearch() }
        parent?.findViewById<View>(R.id.tv_store_categories)?.setOnClickListener { // store4: the store's categories
            startActivity(co.valmera.app.ui.common.videostore.categoryListing.CategoryListingActivity.intent(requireContext()))
        }
        loadVideoButtons()

        // The tab strip is shown to teachers only; other users keep it hidden.
        if (presenter.isTeacher()) {
            binding.loTabs.visibility = View.VISIBLE
        } else binding.loTabs.visibility = View.GONE

        // Tabs are fetched on startup only when a factory asked for API work and nothing is marked
        // as loaded yet.
        if (toPerformApiWork && !isDataLoaded()) showRetry()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    override fun showTabsError(message: String?) {
        binding.loError.llError.visibility = View.VISIBLE
        binding.loError.tvMessage.text = message

        binding.llNoData.visibility = View.GONE
        binding.tabLayoutTeacher.visibility = View.GONE
        binding.viewpager2.visibility = View.GONE
    }


    /**
     * The loaded flag is set as soon as the fetch is requested, before any result arrives through
     * showTabs or showTabsError.
     */
    override  fun showRetry() {
        if (::presenter.isInitialized) {
            presenter.fetchTabs()
            setDataLoaded(true)
        }
    }

    override fun showTabs(tabs: ArrayList<TabModel>?) {
        // A null or empty list shows the no-data layout and hides the error, tab strip and pager,
        // so neither an old error nor old pages stay visible.
        if (tabs.isNullOrEmpty() || tabs.size < 1) {
            binding.llNoData.visibility = View.VISIBLE
            binding.loError.llError.visibility = View.GONE

            binding.tabLayoutTeacher.visibility = View.GONE
            binding.viewpager2.visibility = View.GONE
            return
        }

        binding.llNoData.visibility = View.GONE
        binding.loError.llError.visibility = View.GONE
        binding.tabLayoutTeacher.visibility = View.VISIBLE
        binding.viewpager2.visibility = View.VISIBLE

        setupTabs(tabs)
    }


    /**
     * Builds a new adapter on each call. Fragments already held by childFragmentManager are reused
     * by tag, so pages restored after recreation are not created twice.
     */
    fun setupTabs(tabs: ArrayList<TabModel>) {
        pagerAdapter = TabsPagerAdapter(childFragmentManager)

        selectedTabId = arguments?.getString("PARAM_TAB_ID")
        for (tab in tabs) {
            // Reuse a fragment already restored by the fragment manager, otherwise create one
            val fragment = (TabsPagerAdapter.findFragment(
                childFragmentManager,
                binding.viewpager2.id,
                pagerAdapter!!.makeTag(tab.tabName)
            ) as CoursesTabFragment?) ?: CoursesTabFragment.newInstance(tab)
            pagerAdapter!!.addFragment(fragment, tab.tabName)
        }
        binding.viewpager2.adapter = pagerAdapter
        // Setting the limit to the page count keeps every tab page alive. For example, with 4 tabs
        // all 4 pages stay resident, so each page keeps its loaded data and its search filter
        // while the user swipes.
        binding.viewpager2.offscreenPageLimit = pagerAdapter!!.count

        binding.tabLayoutTeacher.setupWithViewPager(binding.viewpager2)

        binding.viewpager2.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageScrollStateChanged(p0: Int) {}
            // Pages load lazily: a page fetches its data when first selected, unless it already
            // has it.
            override fun onPageSelected(position: Int) {
                val fragment = pagerAdapter?.getItem(position)
                if (fragment is CoursesTabFragment) {
                    if (!fragment.isDataLoaded()) {
                        fragment.showRetry()
                    }
                }
            }
        })

        // Search is wired only after the adapter exists, so filterCourses can find the current
        // page.
        setupSearchView()

        // The preselection runs last. If several tabs match, the last one wins. If none match, the
        // pager stays on its first page.
        tabs.forEachIndexed { index, tab ->
            if (tab.tabCategory.equals(selectedTabId)) {
                binding.viewpager2.currentItem = index
            }
        }
    }

    fun setupSearchView() {
        val searchEditFrame = binding.searchView.findViewById<View>(R.id.search_plate)
        searchEditFrame?.setBackgroundColor(resources.getColor(R.color.white))
        binding.searchView.setOnSearchClickListener {
            binding.ivFakeKeyboard.visibility = View.GONE
        }
        // Returning false lets SearchView run its own close handling after the placeholder image
        // is shown again.
        binding.searchView.setOnCloseListener {
            binding.ivFakeKeyboard.visibility = View.VISIBLE
            false
        }
        binding.searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun onQueryTextSubmit(query: String): Boolean = false

            override fun onQueryTextChange(searchQuery: String): Boolean {
                // An empty query reaches the tab only while the search view has a nonzero width. A
                // non-empty query is always forwarded.
                if (TextUtils.isEmpty(searchQuery)) {
                    if (binding.searchView.width > 0)
                        filterCourses(searchQuery)
                } else {
                    filterCourses(searchQuery)
                }
                // Returning true marks every text change as handled here.
                return true
            }
        })
    }

    fun expandSearch() {
        // Acts only while the view is iconified, so tapping the search layout again does not
        // re-toggle it.
        if (binding.searchView.isIconified) {
            binding.ivFakeKeyboard.visibility = View.GONE
            binding.searchView.isIconified = false
        }
    }


    /**
     * Filters only the page currently on screen. Any exception is logged and not rethrown.
     */
    fun filterCourses(searchQuery: String) {
        try {
            val currentPosition = binding.viewpager2.currentItem
            val fragment = pagerAdapter?.getItem(currentPosition)
            if (fragment is CoursesTabFragment) {
                fragment.searchCourses(searchQuery)
            }
        } catch (e: Exception) {
            e.logException()
        }
    }

    /**
     * If getHelpVideos returns null, both buttons keep their layout state and get no click
     * listeners. For each video type, the last matching entry in the list wins.
     */
    fun loadVideoButtons() {
        val videos = presenter.getHelpVideos()
        videos?.let {
            for (stuff1 in videos) {
                if (stuff1?.type == AppConstants.HelpVideoType.STORE_BOTTOM.value){
                    bottomVideo = stuff1
                }
                if (stuff1?.type == AppConstants.HelpVideoType.STORE_CENTER.value){
                    centerVideo = stuff1
                }
            }
            bottomVideo?.let {
                // A button appears only when a matching video exists and the user is a teacher.
                // Its label comes from that video's buttonText.
                if (presenter.isTeacher()) {
                    binding.loBottomEntry.root.visibility = View.VISIBLE
                    binding.loBottomEntry.tvButtonName.text = it.buttonText
                } else binding.loBottomEntry.root.visibility = View.GONE
            } ?: run {
                binding.loBottomEntry.root.visibility = View.GONE
            }

            centerVideo?.let {
                if (presenter.isTeacher()) {
                    binding.loCentralEntry.root.visibility = View.VISIBLE
                    binding.loCentralEntry.tvButtonName.text = it.buttonText

                } else binding.loCentralEntry.root.visibility = View.GONE
            } ?: run {
                binding.loCentralEntry.root.visibility = View.GONE
            }

            // Clicking does nothing if no center video was found or the fragment is not attached
            // to an activity.
            binding.loCentralEntry.root.setOnClickListener {
                centerVideo?.let {it1 ->
                    activity?.let { it2 ->
                        DeeplinkNavigator.navigate(
                            it2,
                            it1
                        )
                    }
                }
            }

            // The bottom button follows the same rules as the center button, using bottomVideo.
            binding.loBottomEntry.root.setOnClickListener {
                bottomVideo?.let {it1 ->
                    activity?.let { it2 ->
                        DeeplinkNavigator.navigate(
                            it2,
                            it1
                        )
                    }
                }
            }
        }
    }
}
