package co.valmera.app.ui.student.home

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import co.valmera.app.R
import co.valmera.app.data.model.tabs.HomeTabModel
import co.valmera.app.ui.common.userprofile.paymentsfragment.paymentslisting.PaymentsListingActivity
import co.valmera.app.ui.student.home.batcheslist.BatchesFragment
import co.valmera.app.ui.tutor.home.HomeActivity

/**
 * The student's home, which the start and the login open for a student: the tutor's home code
 * ([HomeActivity] on the home view model: organisation and user details, the server's tabs for a
 * student, drawer, roadblocks, deeplinks), with the student's own pages: BATCHES is the batches
 * the student is in ([BatchesFragment]). The drawer has no tutor's items; "My fees" opens the
 * student's unpaid instalments ([PaymentsListingActivity]).
 */
class StudentHomeActivity : HomeActivity() {

    override fun inject() = activityComponent.injectStudentHomeActivity(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<View>(R.id.tv_drawer_coupons)?.visibility = View.GONE
        findViewById<View>(R.id.tv_drawer_grades)?.visibility = View.GONE
        findViewById<View>(R.id.tv_drawer_sms_credits)?.visibility = View.GONE // notices
        findViewById<View>(R.id.tv_drawer_wallet)?.visibility = View.GONE
        findViewById<View>(R.id.tv_drawer_enquiries)?.visibility = View.GONE // enquiries
        findViewById<View>(R.id.tv_drawer_fees)?.apply { // fees: the student's unpaid instalments
            visibility = View.VISIBLE
            setOnClickListener {
                startActivity(PaymentsListingActivity.newIntent(this@StudentHomeActivity, PaymentsListingActivity.STATUS_UNPAID, null, null, null, null))
            }
        }
    }

    override fun pageFor(tab: HomeTabModel): Fragment? = when (tab.key) {
        "BATCHES" -> BatchesFragment()
        "DASHBOARD" -> co.valmera.app.ui.student.dashboard.StudentDashboardFragment()
        else -> null
    }
}
