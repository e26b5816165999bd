/*
 * Hosts a tabbed store screen driven by an injected presenter. The fragment injects the presenter
 * and attaches itself to it when the view is created; the presenter then calls back with showTabs
 * or showError. loadData shows tabs the presenter already holds, or else passes the TAB_QUERY
 * argument on to the presenter. showTabs rebuilds the pager, loads each page only when it is first
 * shown, and selects the tab matching PARAM_TAB_ID. showError chooses its text and image from
 * connectivity and the maintenance type, and offers Retry and, when there are downloads,
 * Downloads.
 */
package co.valmera.app.ui.common.dynamicStore

import analytics.AnalyticsTracker
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import co.valmera.app.R
import co.valmera.app.data.model.dynamicStore.DynamicStoreTabsModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.dynamiccard.WelleNiaFragment
import co.valmera.app.ui.common.offline.download.OfflineDownloadActivity
import co.valmera.app.utils.AppConstants
import app.ui.binding.FragmentDynamicStoreBinding
import dynamicstore.DynamicStorePresenter
import dynamicstore.DynamicStoreView
import adapter.TabsPagerAdapter
import app.ui.view.ViewUtils
import java.util.Locale
import javax.inject.Inject

/**
 * Store screen that loads tabs from the presenter and shows each tab as a WelleNiaFragment in
 * a ViewPager.
 */
class DynamicStoreFragment : BaseFragment(), DynamicStoreView {

    @Inject lateinit var presenter: DynamicStorePresenter<DynamicStoreView>
    private lateinit var binding: FragmentDynamicStoreBinding

    /**
     * Hides the error layout and asks the presenter to load again with the bundle and query that
     * showError captured.
     */
    private fun onRetryClick(savedInstanceState: Bundle?,tabQuery: String?, v: View) {
        binding.errorLayout.errorContainer.visibility = View.GONE
        presenter.loadContent(savedInstanceState = savedInstanceState, query = tabQuery)
    }

    private fun onDownloadsClick(v: View) {
        val intent = Intent(requireContext(), OfflineDownloadActivity::class.java)
        startActivity(intent)
    }

    private fun setupView(view: View) {
        // Injection has to come before attachView, because the presenter is lateinit and reading
        // it earlier throws UninitializedPropertyAccessException.
        getInjectionComponent()?.injectDynamicStoreFragment(this@DynamicStoreFragment)
        presenter.attachView(this@DynamicStoreFragment)
        setupContainer(container = view as ViewGroup)
    }

    /**
     * Connectivity is checked first, so being offline wins over any maintenance type. A null or
     * unknown type keeps the generic title and description and shows ic_no_connection.
     */
    override fun showError(savedInstanceState: Bundle?,tabQuery: String?, type: String?) {
        var title = getString(R.string.something_went_wrong_exclamation)
        var description = getString(R.string.sorry_this_page_cannot_be_loaded_properly)
        val image = when {
            !isNetworkConnected() -> {
                title = getString(R.string.connection_problem)
                description = getString(R.string.looks_like_your_internet_connection_is_down)
                R.drawable.ic_connection_error
            }
            type == AppConstants.MaintenanceMode.UPDATE_MODE.value -> {
                title = getString(R.string.update_mode_on)
                description =
                    getString(R.string.we_are_currently_working_to_make_your_app_bigger_and_better)
                R.drawable.ic_update_mode
            }
            type == AppConstants.MaintenanceMode.INTERRUPTION.value -> {
                title = getString(R.string.pardon_the_interruption)
                description =
                    getString(R.string.your_app_is_under_repair_rest_assured_our_team_is_working)
                R.drawable.ic_pardon_interruption
            }
            else -> R.drawable.ic_no_connection
        }
        // Downloads is shown only when the presenter reports downloads, which gives an offline way
        // out of the error screen.
        binding.errorLayout.btnDownloads.visibility = ViewUtils.visibleOrGone(presenter.hasDownloads())
        binding.errorLayout.root.visibility = View.VISIBLE
        binding.errorLayout.ivError.setImageResource(image)
        binding.errorLayout.tvErrorTitle.text = title
        binding.errorLayout.tvErrorDescription.text = description
        binding.errorLayout.btnRetry.setOnClickListener { onRetryClick(savedInstanceState=savedInstanceState,tabQuery=tabQuery,v=it) }
        binding.errorLayout.btnDownloads.setOnClickListener(this::onDownloadsClick)
    }

    /**
     * With cached tabs, shows them at once. Otherwise a non-null TAB_QUERY goes to the presenter.
     * Either path marks the data loaded, but when there are neither tabs nor a query, the fragment
     * stays unloaded.
     */
    override fun loadData() {
        presenter.getStoreData()?.tabs?.let {
            setDataLoaded(true)
            showTabs(it)
        } ?: arguments?.getString("TAB_QUERY")?.let {
            presenter.setTabQuery(query = it)
            setDataLoaded(isLoaded = true)
        }
    }

    override fun setupViews(view: View) {
        // Loads only when the fragment is visible and not yet loaded. TO_REFRESH then calls
        // loadData again regardless, so both lines can fire in one pass.
        if ((isFragmentVisible || isVisible) && !isDataLoaded()) loadData()
        if (arguments?.getBoolean("TO_REFRESH", false) == true) loadData()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentDynamicStoreBinding.inflate(inflater, container, false)
        setupView(binding.root)
        return binding.root
    }

    override fun onDestroyView() {
        // Detaches before super, so the presenter stops calling back into views that are being
        // destroyed.
        presenter.detachView()
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
        val params = hashMapOf<String, Any>(
            "screen_name" to "store"
        )
        AnalyticsTracker.trackEvent("store_screen_backpress", params, requireContext())
    }

    /**
     * A null tab list is ignored and leaves the current pager as it is.
     */
    override fun showTabs(tabs: ArrayList<DynamicStoreTabsModel>?) {
        if (tabs != null) {
            // Removes every existing child fragment, each in its own transaction, before the new
            // adapter is filled.
            childFragmentManager.run {
                fragments.forEach {
                    beginTransaction().run {
                        remove(it)
                        commit()
                    }
                }
            }
            val viewPagerAdapter = TabsPagerAdapter(childFragmentManager)
            // Writes to the companion field, which every instance of this fragment shares.
            tabId = arguments?.getString("PARAM_TAB_ID")
            // The tab strip is hidden when there is a single tab. For example, 1 tab hides it and
            // 2 tabs show it.
            binding.tabLayout.visibility = if (tabs.count() > 1) View.VISIBLE else View.GONE
            // Each page is looked up by a tag made from the lowercased tab name. When no
            // WelleNiaFragment has that tag, a new one is built, with showSearch passed as 1 or 0.
            tabs.forEach { storePageModel ->
                val fragment = TabsPagerAdapter.findFragment(
                    manager = childFragmentManager,
                    layoutId = binding.viewPager.id,
                    tag = viewPagerAdapter.makeTag(storePageModel.name?.lowercase(Locale.getDefault()))
                ) as? WelleNiaFragment ?: WelleNiaFragment.newInstance(
                    storePageModel.query,
                    null,
                    if (storePageModel.showSearch) 1 else 0,
                    storePageModel.tabCategoryId,
                    false,
                    "SCREEN_STORE"
                )
                viewPagerAdapter.addFragment(fragment, storePageModel.name)
            }
            binding.viewPager.adapter = viewPagerAdapter
            // Keeps all pages alive, so switching tabs does not recreate them. For example, 4 tabs
            // give a limit of 4.
            binding.viewPager.offscreenPageLimit = tabs.size
            // Clears earlier listeners so that repeated showTabs calls do not stack page listeners
            // on the same ViewPager.
            binding.viewPager.clearOnPageChangeListeners()
            binding.tabLayout.setupWithViewPager(binding.viewPager)
            binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(p0: Int) {}

                // Loads a page's data the first time it is selected. The analytics event fires
                // only for the page titled exactly "Content Market".
                override fun onPageSelected(p0: Int) {
                    val frag = viewPagerAdapter.getItem(p0)
                    if (frag is BaseFragment && !frag.isDataLoaded()) frag.loadData()
                    if (viewPagerAdapter.getPageTitle(p0) == "Content Market") {
                        val params = hashMapOf<String, Any>(
                            "screen_name" to "store"
                        )
                        AnalyticsTracker.trackEvent("content_market_click", params, requireContext())
                    }
                }

                override fun onPageScrolled(p0: Int, p1: Float, p2: Int) {}
            })

            // The first page gets no onPageSelected when the adapter is set, so it is loaded here
            // explicitly.
            viewPagerAdapter.run {
                if (count > 0) {
                    val firstFragment = getItem(0)
                    if (firstFragment is BaseFragment && !firstFragment.isDataLoaded()) firstFragment.loadData()
                }
            }

            // When several tabs match, the last one wins; with no match the pager stays on page 0.
            // For example, category ids [3, 7] with tabId "7" select index 1.
            tabs.forEachIndexed { index, storePageModel ->
                if (storePageModel.tabCategoryId == tabId)
                    binding.viewPager.currentItem = index
            }

        }
    }

    companion object {
        /**
         * Overwritten by each showTabs call with that instance's PARAM_TAB_ID, or null when the
         * argument is absent.
         */
        var tabId: String? = null

        /**
         * Sets no PARAM_TAB_ID, so showTabs resets tabId to null and no tab is preselected.
         */
        fun newInstanceWithQuery(query: String?, toRefresh: Boolean): DynamicStoreFragment =
            DynamicStoreFragment().apply {
                Bundle().apply {
                    putString("TAB_QUERY", query)
                    putBoolean("TO_REFRESH", toRefresh)
                }.let {
                    arguments = it
                }
            }

        fun newInstance(
            tabQuery: String?,
            tabId: String?,
            toRefresh: Boolean
        ): DynamicStoreFragment =
            DynamicStoreFragment().apply {
                Bundle().apply {
                    putString("TAB_QUERY", tabQuery)
                    putString("PARAM_TAB_ID", tabId)
                    putBoolean("TO_REFRESH", toRefresh)
                }.let {
                    arguments = it
                }
            }
    }
}
