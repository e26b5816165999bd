/*
 * Builds a profile's performance tab as a view pager with one child fragment per sub tab of a Tab,
 * which newInstance stores as JSON. setupTabs decodes that Tab and fills a new TabsPagerAdapter,
 * reusing children the child fragment manager still holds. It then binds the pager to the tab
 * layout and sets up only the page currently shown. PageChangeListener sets up other pages when
 * they are selected, and only while their isTabSetupDone is false. onCreateView must run first,
 * since setupTabs and onViewCreated both read binding.
 */
package co.valmera.app.ui.common.userprofile.performancefragment

import adapter.TabsPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import app.ui.binding.FragmentPerformanceBinding
import co.valmera.app.data.model.studentprofile.MetaData
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.ui.common.userprofile.base.BaseProfileTabFragment
import co.valmera.app.ui.common.userprofile.performancefragment.childfragment.PerformanceChildFragment
import com.google.gson.Gson

class PerformanceFragment: BaseProfileTabFragment()  {

    companion object Factory {

        /**
         * The Tab goes into the bundle as a Gson JSON string, which setupTabs turns back into a
         * Tab of the same class; metaData is stored as a parcelable and may be null.
         */
        fun newInstance(metaData: MetaData?, tab: Tab): PerformanceFragment {

            val bundle = Bundle().apply {
                putParcelable(BaseProfileTabFragment.KEY_META_DATA, metaData)
                putString(BaseProfileTabFragment.KEY_TAB, Gson().toJson(tab, Tab::class.java))
            }

            val fragment = PerformanceFragment()
            fragment.arguments = bundle

            return fragment
        }
    }

    /**
     * Held per instance, so each PerformanceFragment and its PageChangeListener use their
     * own adapter; each setupTabs call replaces it.
     */
    private var pagerAdapter: TabsPagerAdapter? = null

    lateinit var binding: FragmentPerformanceBinding

    override fun setupTabs() {

        val tab: Tab = Gson().fromJson(
            arguments?.getString(KEY_TAB),
            Tab::class.java
        )

        pagerAdapter = TabsPagerAdapter(childFragmentManager)

        // With null subTabs the whole block is skipped, so no adapter is attached and canSetupTabs
        // is not called.
        tab.subTabs?.let { subTab ->
            for(performanceTab in subTab) {
                // Reuse a child fragment already attached to the view pager, otherwise create one
                val performanceChildFrag = TabsPagerAdapter.findFragment(
                    childFragmentManager,
                    binding.viewPager.id,
                    pagerAdapter!!.getFragmentKey(performanceTab.nameToShow)
                ) as PerformanceChildFragment? ?: PerformanceChildFragment.newInstance(
                    metaData,
                    tab,
                    performanceTab,
                )

                pagerAdapter?.addFragment(performanceChildFrag, performanceTab.nameToShow)
            }

            binding.viewPager.adapter = pagerAdapter
            // One sub tab hides the tab strip; with none the loop adds nothing, the pager stays
            // empty and the strip stays visible.
            if (subTab.size == 1)
                binding.tabContainer.visibility = View.GONE

            binding.tabLayout.setupWithViewPager(binding.viewPager)
            canSetupTabs(true)
            // Example: three sub tabs give count 3, so the child at currentItem is set up now; a
            // null adapter gives 0 > 0, which is false.
            if (pagerAdapter?.count ?: 0 > 0) {
                (pagerAdapter?.getItem(binding.viewPager.currentItem) as BaseFragment?)?.apply {
                    if (!isTabSetupDone())
                        setupTabs()
                }
            }
        }
    }

    override fun onViewCreated(view: View?) {
        binding.viewPager.addOnPageChangeListener(PageChangeListener())

        // When either check fails, this call leaves the pager untouched.
        if (isReadyForSetup && !isTabSetupDone()) {
            setupTabs()
        }
    }

    /**
     * Inner class, so it reads the adapter of the fragment that owns it.
     */
    inner class PageChangeListener:  ViewPager.OnPageChangeListener{
        /**
         * The isTabSetupDone check keeps a page that was already set up from being set up again
         * when the user returns to it.
         */
        override fun onPageSelected(position: Int) {
            (pagerAdapter?.getItem(position) as BaseFragment?)?.apply {
                if (!isTabSetupDone())
                    setupTabs()
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Assigns the lateinit binding; reading it before this line throws
        // UninitializedPropertyAccessException.
        binding = FragmentPerformanceBinding.inflate(inflater, container, false)
        return binding.root
    }
}
