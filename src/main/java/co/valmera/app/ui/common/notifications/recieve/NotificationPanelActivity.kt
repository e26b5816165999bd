package co.valmera.app.ui.common.notifications.recieve

import android.os.Bundle
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * The notification centre, opened by the home's notification icon: the received, sent and
 * scheduled notifications, one [NotificationPanelFragment] per tab. The scheduled tab's title
 * carries the count the server sends with each page.
 */
class NotificationPanelActivity : BaseActivity(), NotificationPanelFragment.ScheduledCountListener {

    private lateinit var tabs: TabLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notification_panel)
        tabs = requireViewById(R.id.tab_layout_notifications)
        TYPES.forEach { tabs.addTab(tabs.newTab().setText(title(it, null))) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(TYPES[tab.position])
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        show(TYPES[0])
    }

    private fun show(type: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_notifications, NotificationPanelFragment().newInstance(type))
            .commitNow()
    }

    private fun title(type: String, count: Int?): String = when (type) {
        "SENT" -> getString(R.string.notices_tab_sent)
        "SCHEDULED" -> if (count != null && count > 0) getString(R.string.notices_tab_scheduled_count, count) else getString(R.string.notices_tab_scheduled)
        else -> getString(R.string.notices_tab_received)
    }

    override fun onScheduledCountChanged(count: Int?) {
        tabs.getTabAt(2)?.text = title("SCHEDULED", count)
    }

    companion object {
        val TYPES = listOf("RECEIVED", "SENT", "SCHEDULED")
    }
}
