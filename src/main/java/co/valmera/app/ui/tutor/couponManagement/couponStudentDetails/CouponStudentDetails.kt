/*
 * Lists the students who used one coupon, a page at a time. onCreate asks the presenter for the
 * first page, and the scroll listener asks for the next page when the list reaches its bottom. The
 * presenter answers through onStudentsLoaded, which either replaces or extends the adapter's users
 * and retitles the screen with the coupon's name and user count.
 */
package co.valmera.app.ui.tutor.couponManagement.couponStudentDetails

import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupondetails.CouponStudentAdapter
import app.coupondetails.CouponStudentsMvpView
import app.coupondetails.CouponStudentsView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponStudentBaseModel

/** The students who used one coupon (code in EXTRA_CODE), page by page, through app.coupondetails. */
class CouponStudentDetails : BaseActivity(), CouponStudentsMvpView {

    lateinit var presenter: CouponStudentsView<CouponStudentsMvpView>
    val adapter by lazy { CouponStudentAdapter(this) }
    /**
     * Read from the intent on every use; null when the extra is missing.
     */
    private val code get() = intent.getStringExtra(EXTRA_CODE)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_students)
        activityComponent.injectCouponStudentDetails(this)
        presenter.attachView(this)
        val list = findViewById<RecyclerView>(R.id.rv_coupon_students)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The list can no longer scroll down only at its end. isHasMore and isLoading keep
                // requests one at a time and stop them after the last page; false asks for the
                // users to be appended.
                if (!recyclerView.canScrollVertically(1) && presenter.isHasMore() && !presenter.isLoading()) presenter.loadStudents(false, code)
            }
        })
        // true marks the first page, so its users replace whatever the adapter held.
        presenter.loadStudents(true, code)
    }

    override fun onStudentsLoaded(reset: Boolean, model: CouponStudentBaseModel?) {
        // With no coupon in the answer, the error is shown and the list stays as it was.
        val coupon = model?.data?.coupon ?: return showError(getString(R.string.coupons_not_found))
        findViewById<TextView>(R.id.tv_coupon_students_title)!!.text = getString(R.string.coupons_students_title, coupon.name, coupon.userCount ?: 0)
        if (reset) adapter.setUsers(coupon.users) else adapter.addUsers(coupon.users)
    }

    override fun showError(msg: String) = showErrorMessage(msg)

    override fun onDestroy() {
        // Skips detaching when onCreate ended before the presenter was injected.
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CODE = "coupon_code"
    }
}
