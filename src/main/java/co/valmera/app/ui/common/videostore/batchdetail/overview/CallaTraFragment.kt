/*
 * Shows one store course's overview and its coupons, with each section filled by its own
 * CourseOverviewContract callback. All fetches start in onViewCreated, and callbacks write into
 * the view through requireView. The claimed coupon's code and redeem id are kept from
 * showRedeemedCoupons, so later apply and remove requests can send them. After a coupon is applied
 * or removed, the price and the coupon lists are fetched again and a CourseOverviewActivity host
 * is told.
 */
package co.valmera.app.ui.common.videostore.batchdetail.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import app.videostore.overview.CourseOverviewContract
import app.videostore.overview.CourseOverviewView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel
import co.valmera.app.ui.base.BaseFragment
import co.valmera.app.utils.DurationUtils

/**
 * A store course's overview (PARAM_COURSE_ID) on [CourseOverviewContract]: name and price to pay,
 * like, add to the library, the course's coupons (a tap applies one; the claimed one is removed),
 * the best coupon, the upcoming live classes and, for the course's tutor, starting one now.
 * Hosted by [CourseOverviewActivity], which is told when the coupon changes.
 */
class CallaTraFragment : BaseFragment(), CourseOverviewView {

    /**
     * Injected and attached in onCreateView, before the layout exists; requests wait for
     * onViewCreated.
     */
    lateinit var presenter: CourseOverviewContract<CourseOverviewView>

    private var courseId = 0
    /**
     * Like state as 0 or 1, so a tap sends 1 - liked: liked 1 sends 0, liked 0 sends 1.
     */
    private var liked = 0
    /**
     * The claimed coupon's code and redeem id; both are null when nothing is claimed.
     */
    private var appliedCode: String? = null
    private var redeemId: String? = null

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun newInstance(courseId: Int) = CallaTraFragment().apply {
            arguments = Bundle().apply { putInt(PARAM_COURSE_ID, courseId) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activityComponent.injectCallaTraFragment(this)
        presenter.attachView(this)
        courseId = requireArguments().getInt(PARAM_COURSE_ID)
        return inflater.inflate(R.layout.fragment_course_overview, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.requireViewById<Button>(R.id.btn_overview_like).setOnClickListener { presenter.updateLikeStatus(courseId, 1 - liked) }
        view.requireViewById<Button>(R.id.btn_overview_library).setOnClickListener { presenter.addCourseToLibrary(courseId) }
        view.requireViewById<Button>(R.id.btn_overview_start_live).apply {
            // The host has to be a BaseActivity or this cast throws. The live button shows only
            // when dataManager reports a teacher.
            visibility = if ((requireActivity() as co.valmera.app.ui.base.BaseActivity).dataManager.isTeacher()) View.VISIBLE else View.GONE
            setOnClickListener { presenter.startLiveClass(courseId) }
        }
        view.requireViewById<Button>(R.id.btn_overview_apply).setOnClickListener {
            // The typed code is trimmed and sent with the currently claimed redeemId, which is
            // null when none is claimed.
            presenter.applyCoupon(view.requireViewById<EditText>(R.id.et_overview_coupon).text.toString().trim(), courseId, redeemId)
        }
        view.requireViewById<Button>(R.id.btn_overview_remove_coupon).setOnClickListener {
            // Nothing is sent unless both a code and a redeem id were kept from the last claimed
            // coupon.
            presenter.redeemCoupon(appliedCode ?: return@setOnClickListener, redeemId ?: return@setOnClickListener)
        }
        // Fetching starts only here, once the view exists, because every callback reaches its
        // widgets through requireView().
        presenter.fetchCourseOverview(courseId, true)
        reloadCoupons()
        presenter.fetchUpcomingLives(true, courseId, false)
    }

    override fun onDestroyView() {
        presenter.detachView()
        super.onDestroyView()
    }

    private fun reloadCoupons() {
        presenter.fetchRedeemedCoupons(courseId)
        presenter.loadCoupons(true, courseId, false, -1, -1)
        presenter.fetchMaxDiscountCoupon(courseId)
    }

    /**
     * Throws through requireView() if a callback arrives after the view is destroyed.
     */
    private fun text(id: Int): TextView = requireView().requireViewById(id)

    override fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?) {
        // A null overview leaves whatever was shown before.
        overViewModel ?: return
        text(R.id.tv_overview_name).text = overViewModel.name
        // A missing payable is shown as a price of 0.
        text(R.id.tv_overview_price).text = getString(R.string.overview_to_pay, DurationUtils.getInstance().formatPrice((overViewModel.payable ?: 0).toString(), 0))
        showLikeStatus(overViewModel.likeStatus)
    }

    override fun showErrorDialog(message: String?) = showErrorMessage(message)

    override fun showCourseList(courseId: Int, courseList: CourseListModel.CourseList) {}

    override fun showMaxDiscount(maxDiscount: CourseMaxDiscountCouponModel?) {
        val best = maxDiscount?.data?.optimumCoupon
        text(R.id.tv_overview_best_coupon).apply {
            visibility = if (best?.coupon != null) View.VISIBLE else View.GONE
            // The text is set even when hidden. The best discount is cut to a whole number by
            // toLong, so 149.9 shows as 149.
            text = getString(R.string.overview_best_coupon, best?.coupon?.code, (best?.maxDiscount ?: 0.0).toLong())
        }
    }

    override fun showCoupons(reset: Boolean, courseCouponsModel: CourseCouponsModel?, showAll: Boolean) {
        val list = requireView().requireViewById<LinearLayout>(R.id.ll_overview_coupons)
        // Without reset, rows are appended, so later pages add to the list. Rows without a coupon
        // are skipped.
        if (reset) list.removeAllViews()
        for (row in courseCouponsModel?.data?.couponsList ?: arrayListOf()) {
            val coupon = row.coupon ?: continue
            list.addView(TextView(requireContext()).apply {
                text = getString(R.string.overview_coupon_row, coupon.code, coupon.name)
                setPadding(0, 12, 0, 12)
                // Tapping a row applies its code, or "" if the code is null, with the current
                // redeemId.
                setOnClickListener { presenter.applyCoupon(coupon.code ?: "", courseId, redeemId) }
            })
        }
    }

    /**
     * ocvmId is ignored and the coupons are shown as in showCoupons, with showAll false.
     */
    override fun showCouponsForOcvm(reset: Boolean, courseCouponsModel: CourseCouponsModel?, ocvmId: Int) = showCoupons(reset, courseCouponsModel, false)

    override fun showRedeemedCoupons(courseCouponsModel: CourseCouponsModel?) {
        // Only the first coupon in the list counts as the claimed one; a null or empty list means
        // none, which also hides the remove button.
        val claimed = courseCouponsModel?.data?.couponsList?.firstOrNull()?.coupon
        appliedCode = claimed?.code
        redeemId = claimed?.redeemId
        text(R.id.tv_overview_applied).text = if (claimed == null) getString(R.string.overview_no_coupon) else getString(R.string.overview_coupon_applied, claimed.code)
        requireView().requireViewById<View>(R.id.btn_overview_remove_coupon).visibility = if (claimed == null) View.GONE else View.VISIBLE
    }

    override fun showCouponApplied(code: String, redeemId: String?) = onCouponChanged()

    override fun showRedeemSuccess(code: String, redeemId: String?) = onCouponChanged()

    /** The price to pay and the claimed coupon are read again, here and by the checkout. */
    private fun onCouponChanged() {
        // The price and all coupon lists are requested again, and the host is told only when it is
        // a CourseOverviewActivity; any other host is skipped by the as? cast.
        presenter.fetchCourseOverview(courseId, true)
        reloadCoupons()
        (activity as? CourseOverviewActivity)?.onCouponChanged()
    }

    override fun showUpcomingLives(reset: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>) {
        val list = requireView().requireViewById<LinearLayout>(R.id.ll_overview_lives)
        if (reset) list.removeAllViews()
        for (live in lives) {
            list.addView(TextView(requireContext()).apply {
                // isLive equal to 1 picks the "live now" text; any other value shows the start
                // time.
                text = getString(if (live.isLive == 1) R.string.overview_live_now else R.string.overview_live_at, live.title, live.startTime)
            })
        }
        // The empty note follows the row count, so appended pages keep it hidden.
        text(R.id.tv_overview_no_lives).visibility = if (list.childCount == 0) View.VISIBLE else View.GONE
    }

    override fun showLikeStatus(status: Int?) {
        // Anything but 1, including null, counts as not liked.
        liked = if (status == 1) 1 else 0
        requireView().requireViewById<Button>(R.id.btn_overview_like).setText(if (liked == 1) R.string.overview_liked else R.string.overview_like)
    }

    override fun showCourseAdded() {
        text(R.id.tv_overview_library).text = getString(R.string.overview_in_library)
    }

    override fun onLiveClassStarted() {
        // After a live class starts, the upcoming list is fetched again from the start.
        presenter.fetchUpcomingLives(true, courseId, false)
    }
}
