/*
 * Hosts two tabs over one container and swaps in a new fragment on each tab change. onCreate
 * builds the layout in code and shows the study material on first start. After recreation it
 * brings the tab and title in line with the fragment the fragment manager restored. The tab
 * listener is attached last, so selecting the restored tab does not fire it, and showTab replaces
 * the fragment explicitly instead.
 */
package co.valmera.app.ui.common.freeresources

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.LinearLayout
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.common.freeresources.freetest.FreeTestFragment
import co.valmera.app.ui.common.freeresources.studymaterial.StudyMaterialFragment
import com.google.android.material.tabs.TabLayout

/**
 * The organisation's free resources, opened from the tutor home's drawer: the tabs Study material
 * ([StudyMaterialFragment], shown first) and Free tests ([FreeTestFragment] at the top folder).
 */
class FreeResourcesActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectFreeResourcesActivity(this)
        val tabs = TabLayout(this).apply { id = R.id.free_resources_tabs }
        tabs.addTab(tabs.newTab().setText(R.string.study_material))
        tabs.addTab(tabs.newTab().setText(R.string.free_tests))
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(tabs, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
            // The container's id lets the fragment manager restore its fragment into it and lets
            // findFragmentById find it.
            addView(FrameLayout(context).apply { id = R.id.fl_free_resources }, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        setTitle(R.string.study_material)
        // Only on first start; after recreation the fragment manager has already put back
        // whichever fragment was showing.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fl_free_resources, StudyMaterialFragment()).commit()
        } else {
            val restored = supportFragmentManager.findFragmentById(R.id.fl_free_resources)
            if (restored is FreeTestFragment) {
                tabs.getTabAt(1)?.select()
                setTitle(R.string.free_tests)
                // A fresh fragment, as a tap on the tab gives: a retained view model would add
                // its pages again to the new adapter.
                tabs.post { showTab(1) }
            }
        }
        // Attached after the restore branch, so the select() call there does not trigger showTab a
        // second time.
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showTab(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    private fun showTab(position: Int) {
        if (position == 0) {
            setTitle(R.string.study_material)
            // replace discards the other tab's fragment, so each switch starts a new one with
            // fresh state.
            supportFragmentManager.beginTransaction().replace(R.id.fl_free_resources, StudyMaterialFragment()).commitNow()
        } else {
            setTitle(R.string.free_tests)
            val fragment = FreeTestFragment.newInstance("", true)
            // commitNow adds the fragment before returning, so loadData on the next line runs on a
            // fragment that is already attached.
            supportFragmentManager.beginTransaction().replace(R.id.fl_free_resources, fragment).commitNow()
            fragment.loadData()
        }
    }
}
