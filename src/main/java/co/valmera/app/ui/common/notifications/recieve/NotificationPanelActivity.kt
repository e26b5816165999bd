/*
 * Builds one tab per entry of TYPES, in the order received, sent, scheduled. Selecting a tab swaps
 * a fresh NotificationPanelFragment for that type into the single container. Tutors also get a
 * create button, and a RESULT_OK from the create screen re-shows the selected tab so it reloads.
 * The fragment reports the scheduled count through ScheduledCountListener, and that count retitles
 * the third tab.
 */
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
        // Injection has to come first because dataManager is read on the next lines to decide
        // whether the create button is shown.
        activityComponent.injectBaseActivity(this)
        // notices: a tutor writes a new notification; the open tab is shown again once it is sent
        val create = requireViewById<android.view.View>(R.id.btn_new_notification)
        create.visibility = if (dataManager.getUserType() == co.valmera.app.utils.AppConstants.UserType2.TUTOR.value) android.view.View.VISIBLE else android.view.View.GONE
        create.setOnClickListener {
            startActivityForResult(android.content.Intent(this, co.valmera.app.ui.common.notifications.create.CreateNotificationsActivity::class.java), REQUEST_CREATE)
        }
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
        // Replace drops the previous tab's fragment, so every switch builds a new fragment and
        // reloads its list; commitNow applies this at once instead of later.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fl_notifications, NotificationPanelFragment().newInstance(type))
            .commitNow()
    }

    /**
     * For example, "SCHEDULED" with a count of 3 uses the counted title, while a count of null or
     * 0 falls back to the plain one; unknown types get the received title.
     */
    private fun title(type: String, count: Int?): String = when (type) {
        "SENT" -> getString(R.string.notices_tab_sent)
        "SCHEDULED" -> if (count != null && count > 0) getString(R.string.notices_tab_scheduled_count, count) else getString(R.string.notices_tab_scheduled)
        else -> getString(R.string.notices_tab_received)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: android.content.Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // selectedTabPosition is -1 when no tab is selected; clamping it to 0 reloads the first
        // tab instead of indexing out of range.
        if (requestCode == REQUEST_CREATE && resultCode == RESULT_OK) show(TYPES[tabs.selectedTabPosition.coerceAtLeast(0)])
    }

    override fun onScheduledCountChanged(count: Int?) {
        // Index 2 is the position of "SCHEDULED" in TYPES, so reordering TYPES requires changing
        // this index too.
        tabs.getTabAt(2)?.text = title("SCHEDULED", count)
    }

    companion object {
        val TYPES = listOf("RECEIVED", "SENT", "SCHEDULED")
        const val REQUEST_CREATE = 102
    }
}
