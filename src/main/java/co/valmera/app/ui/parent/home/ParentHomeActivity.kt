package co.valmera.app.ui.parent.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.data.model.tabs.HomeTabModel
import co.valmera.app.ui.parent.linkstudent.SearchStudentActivity
import co.valmera.app.ui.student.home.batcheslist.BatchesFragment
import co.valmera.app.ui.tutor.home.HomeActivity

/**
 * The parent's home, which the start and the login open for a parent: the tutor's home code
 * ([HomeActivity]: organisation and user details, the server's tabs for a parent, drawer,
 * roadblocks, deeplinks). BATCHES lists the batches of the parent's wards (the student's batch
 * list); the drawer's "Link a student" opens [SearchStudentActivity].
 */
class ParentHomeActivity : HomeActivity() {

    override fun inject() = activityComponent.injectParentHomeActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.tv_drawer_coupons)?.visibility = View.GONE
        findViewById<View>(R.id.tv_drawer_grades)?.visibility = View.GONE
        findViewById<View>(R.id.tv_drawer_sms_credits)?.visibility = View.GONE // notices
        findViewById<View>(R.id.tv_drawer_wallet)?.visibility = View.GONE
        findViewById<View>(R.id.tv_drawer_enquiries)?.visibility = View.GONE // enquiries
        requireViewById<View>(R.id.tv_drawer_link_student).apply {
            visibility = View.VISIBLE
            setOnClickListener { startActivity(Intent(this@ParentHomeActivity, SearchStudentActivity::class.java)) }
        }
    }

    override fun pageFor(tab: HomeTabModel): Fragment? = when (tab.key) {
        "BATCHES" -> BatchesFragment()
        else -> null
    }
}
