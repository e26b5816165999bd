package co.valmera.app.ui.tutor.batchTimings

import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * A batch's weekly timetable (PARAM_BATCH_ID, PARAM_BATCH_NAME, PARAM_BATCH_CODE, PARAM_BATCH_OWNER_ID,
 * PARAM_COURSE_ID): a tab a weekday, Sunday to Saturday, each a [BatchTimingFragment]; the batch's
 * owner edits it. Opens on today's weekday.
 */
class WeeklyTimingActivity : BaseActivity(), BatchTimingFragment.ClassActionListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectBaseActivity(this)
        setContentView(R.layout.activity_weekly_timing)
        title = intent.getStringExtra("PARAM_BATCH_NAME") ?: getString(R.string.timetable)
        val tabs = requireViewById<TabLayout>(R.id.tab_layout_days)
        listOf(R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday,
            R.string.friday, R.string.saturday).forEach { tabs.addTab(tabs.newTab().setText(it), false) }
        // A screen made again keeps the day's page it restored, and only marks its tab again.
        savedInstanceState?.let { tabs.getTabAt(it.getInt("day"))?.select() }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = showDay(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        if (savedInstanceState == null) tabs.getTabAt(java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) - 1)?.select()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("day", requireViewById<TabLayout>(R.id.tab_layout_days).selectedTabPosition)
    }

    private fun showDay(tab: Int) {
        val ownerId = intent.getIntExtra("PARAM_BATCH_OWNER_ID", -1)
        val fragment = BatchTimingFragment.newInstance(
            tab, intent.getIntExtra("PARAM_BATCH_ID", -1), intent.getIntExtra("PARAM_COURSE_ID", -1),
            intent.getStringExtra("PARAM_BATCH_CODE") ?: "", intent.getStringExtra("PARAM_BATCH_NAME") ?: "",
            ownerId, ownerId == dataManager.getUserId(), dataManager.getUserName() ?: "", ownerId
        )
        supportFragmentManager.beginTransaction().replace(R.id.fl_timing_container, fragment).commitNow()
    }

    /** Opens the class creation; a class made there shows when the day is loaded again. */
    override fun onLaunchIntent(intent: Intent) = startActivityForResult(intent, BatchTimingActivity.REQUEST_ADD_CLASS)

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == BatchTimingActivity.REQUEST_ADD_CLASS && resultCode == RESULT_OK)
            (supportFragmentManager.findFragmentById(R.id.fl_timing_container) as? BatchTimingFragment)?.loadTimings()
    }
}
