/*
 * Shows one course and routes to its related screens. Two presenters stay attached for the
 * activity's life: one for the course and its purchase, one for coupons. onCreate wires every
 * button, sets the role-based ones from dataManager, then asks for the course. showCourseDetail
 * fills the screen and stores the course and its net price in fields that the buttons read later.
 * A purchase runs buy, then the checkout's onPaymentSuccess callback, then
 * presenter.purchaseCourse; onPurchaseComplete then reloads the course so the screen shows what
 * the server now reports. The Announcements and Updates buttons hide the batch list and fill their
 * own containers with fragments.
 */
package co.valmera.app.ui.common.videostore.coursedetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.data.model.videostore.course.CourseDetailModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.DurationUtils
import com.razorpay.Checkout
import com.razorpay.PaymentResultListener
import android.widget.EditText
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponBaseModel
import coupon.CouponPresenter
import coupon.CouponView
import course.overview.CourseBatchAdapter
import course.overview.CourseDetailMvpPresenter
import course.overview.CourseDetailMvpView
import co.valmera.app.ui.common.videostore.batchdetail.courseupdates.CourseUpdatesFragment
import org.json.JSONObject
import kotlin.math.roundToLong

/**
 * A store course (PARAM_COURSE_ID, from a store tab's row): name, description, price and its
 * batches ([CourseDetailMvpPresenter]). Buying opens the payment checkout for the price after
 * discount; a payment made is registered on the server and the course shows as owned. A payment
 * not made only says so. A coupon code is checked with the organisation's coupons ([CouponPresenter]);
 * a code the server does not know shows its message. A tutor's Announcements shows the course's announcements.
 */
class CourseDetailActivity : BaseActivity(), CourseDetailMvpView, PaymentResultListener, CourseBatchAdapter.CourseBatchListener, CouponView,
    CourseUpdatesFragment.FragmentListener {

    /**
     * Both presenters are set by injectCourseDetailActivity, attached in onCreate and detached in
     * onDestroy.
     */
    lateinit var presenter: CourseDetailMvpPresenter<CourseDetailMvpView>
    lateinit var couponPresenter: CouponPresenter<CouponView>
    /**
     * Created in onCreate, before any showCourseDetail call can add batches to it.
     */
    private lateinit var adapter: CourseBatchAdapter
    /**
     * Read from the intent; it is 0 when the extra is missing.
     */
    private var courseId = 0
    /**
     * The net price in whole rupees, rounded. It is 0 until showCourseDetail sets it, and both buy
     * and purchaseCourse read it.
     */
    private var amount = 0L
    /**
     * The last course shown. It is null until the first load, so the manage button does nothing
     * before then.
     */
    private var managed: CourseDetailModel? = null

    companion object {
        const val PARAM_COURSE_ID = "PARAM_COURSE_ID"

        fun intent(context: Context, courseId: Int) =
            Intent(context, CourseDetailActivity::class.java).putExtra(PARAM_COURSE_ID, courseId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_store_course_detail)
        activityComponent.injectCourseDetailActivity(this)
        presenter.attachView(this)
        couponPresenter.attachView(this)
        courseId = intent.getIntExtra(PARAM_COURSE_ID, 0)
        adapter = CourseBatchAdapter(this, arrayListOf(), courseBatchListener = this)
        val list = requireViewById<RecyclerView>(R.id.rv_course_batches)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        requireViewById<Button>(R.id.btn_buy_course).setOnClickListener { buy() }
        requireViewById<Button>(R.id.btn_edit_course).apply { // managing a course: a tutor edits it
            // Shown only when the stored user type equals TUTOR's value.
            visibility = if (dataManager.getUserType() == co.valmera.app.utils.AppConstants.UserType.TUTOR.value) View.VISIBLE else View.GONE
            setOnClickListener { startActivity(co.valmera.app.ui.common.videostore.editCourse.EditCourseActivity.intent(this@CourseDetailActivity, courseId)) }
        }
        requireViewById<Button>(R.id.btn_manage_course).apply { // managing a course: its tutor features, publishes, deletes it
            // This copies the edit button's visibility, so it must stay after the edit button is
            // set up above.
            visibility = this@CourseDetailActivity.requireViewById<Button>(R.id.btn_edit_course).visibility
            setOnClickListener { managed?.let { startActivity(co.valmera.app.ui.common.videostore.batchdetail.OnlineBatchDetailActivity.intent(this@CourseDetailActivity, it)) } }
        }
        requireViewById<Button>(R.id.btn_apply_coupon).setOnClickListener {
            // The code is trimmed before sending. The answer comes back through onCouponSuccess or
            // onCouponError.
            couponPresenter.applyCoupon(requireViewById<EditText>(R.id.et_coupon_code).text.toString().trim())
        }
        requireViewById<Button>(R.id.btn_course_overview).setOnClickListener { // the course's overview and its checkout
            startActivity(co.valmera.app.ui.common.videostore.batchdetail.overview.CourseOverviewActivity.intent(this, courseId))
        }
        requireViewById<Button>(R.id.btn_course_contents).setOnClickListener { // store3: the course's contents
            startActivity(co.valmera.app.ui.common.videostore.batchdetail.ContentActivity.intent(this, courseId))
        }
        requireViewById<Button>(R.id.btn_course_bundle).apply { // store4: a student buys the course with the courses recommended with it
            visibility = if (dataManager.isTeacher()) View.GONE else View.VISIBLE
            setOnClickListener { startActivity(co.valmera.app.ui.common.zalnoria.RecommendBundleCourseActivity.intent(this@CourseDetailActivity, courseId)) }
        }
        requireViewById<Button>(R.id.btn_course_announcements).apply { // a tutor: the course's announcements, a pending one accepted or rejected
            visibility = if (dataManager.isTeacher()) View.VISIBLE else View.GONE
            setOnClickListener {
                // commitNow adds the fragment at once, not on a later frame. Each tap replaces the
                // fragment from the tap before.
                list.visibility = View.GONE
                this@CourseDetailActivity.requireViewById<View>(R.id.fl_course_announcements).visibility = View.VISIBLE
                supportFragmentManager.beginTransaction().replace(R.id.fl_course_announcements,
                    co.valmera.app.ui.tutor.batchdetails.announcements.history.AnnouncementHistoryFragment.newInstance(courseId = courseId)).commitNow()
            }
        }
        requireViewById<Button>(R.id.btn_course_updates).setOnClickListener { // the course's pending updates, in place of its batches
            list.visibility = View.GONE
            requireViewById<View>(R.id.fl_course_updates).visibility = View.VISIBLE
            // The title is read from the screen at tap time, so it is the loaded course name once
            // showCourseDetail has run.
            supportFragmentManager.beginTransaction().replace(R.id.fl_course_updates,
                CourseUpdatesFragment.newInstance(courseId, requireViewById<TextView>(R.id.tv_course_title).text.toString())).commitNow()
        }
        requireViewById<Button>(R.id.btn_recommend_course).apply { // store2: a tutor recommends the course to students
            visibility = if (dataManager.isTeacher()) View.VISIBLE else View.GONE
            setOnClickListener {
                // The title is read at tap time, as for the updates button.
                startActivity(co.valmera.app.ui.common.videostore.zalnoRia.ZalnoRiaActivity.intent(this@CourseDetailActivity, courseId,
                    this@CourseDetailActivity.requireViewById<TextView>(R.id.tv_course_title).text.toString()))
            }
        }
        // The first load. The answer arrives in showCourseDetail, and a reload after purchase
        // comes the same way.
        presenter.fetchCourseDetail(courseId)
    }

    override fun onDestroy() {
        presenter.detachView()
        couponPresenter.detachView()
        super.onDestroy()
    }

    override fun showCourseDetail(courseDetail: CourseDetailModel) {
        managed = courseDetail
        requireViewById<TextView>(R.id.tv_course_title).text = courseDetail.name
        requireViewById<TextView>(R.id.tv_course_description).text = courseDetail.description
        // Example: a price of 499.6 with a discount of 99.2 gives 400.4, which rounds to 400.
        amount = (courseDetail.price - courseDetail.discount).roundToLong()
        // The same formatted text is used for the price label and the buy button's label.
        val price = DurationUtils.getInstance().formatPrice(amount.toString(), 0)
        requireViewById<TextView>(R.id.tv_course_price).text = price
        // The course counts as owned only when isPurchased is exactly 1.
        val owned = courseDetail.isPurchased == 1
        requireViewById<View>(R.id.tv_course_owned).visibility = if (owned) View.VISIBLE else View.GONE
        requireViewById<Button>(R.id.btn_buy_course).apply {
            visibility = if (owned) View.GONE else View.VISIBLE
            text = getString(R.string.store_buy_for, price)
        }
        // Updates are offered to owners and to teachers, whether or not a teacher owns the course.
        requireViewById<View>(R.id.btn_course_updates).visibility = if (owned || dataManager.isTeacher()) View.VISIBLE else View.GONE
        // Clearing first keeps a reload, such as the one after a purchase, from listing the
        // batches twice. Null batches are treated as an empty list.
        adapter.clearBatches()
        adapter.addBatches(courseDetail.batches ?: arrayListOf())
    }

    private fun buy() {
        val options = JSONObject()
            .put("amount", amount * 100)
            .put("currency", "INR")
            .put("description", requireViewById<TextView>(R.id.tv_course_title).text.toString())
        // The result comes back to this activity through the PaymentResultListener callbacks.
        Checkout().open(this, options)
    }

    override fun onPaymentSuccess(razorpayPaymentID: String?) {
        // A null payment id returns without registering the purchase. The amount sent is the net
        // price stored by showCourseDetail.
        presenter.purchaseCourse(courseId, razorpayPaymentID ?: return, amount)
    }

    override fun onPaymentError(code: Int, response: String?) {
        // The error code and response are not shown; the user only sees the fixed message.
        showMessage(getString(R.string.store_payment_not_made))
    }

    override fun onPurchaseComplete() {
        // Reloading sends the fresh course through showCourseDetail, which hides the buy button
        // once isPurchased is 1.
        presenter.fetchCourseDetail(courseId)
    }

    override fun onCouponSuccess(response: CouponBaseModel?) {
        // The message names the code currently in the field, not anything read from the response.
        requireViewById<TextView>(R.id.tv_coupon_result).text =
            getString(R.string.store_coupon_applied, requireViewById<EditText>(R.id.et_coupon_code).text.toString().trim())
    }

    override fun onCouponError(couponCode: String?) {
        // The message names the code that the presenter passes back.
        requireViewById<TextView>(R.id.tv_coupon_result).text = getString(R.string.store_coupon_not_checked, couponCode)
    }

    /**
     * Batch taps do nothing on this screen.
     */
    override fun onBatchClick(batch: CourseDetailModel.CourseDetailBatchModel) {}
    // The updates feed's host
    override fun getFeedUserId(): Long = dataManager.getUserId().toLong()

    /** The feed's rows add no content here (they only open). */
    override fun onContentSelected(contentId: Int, userId: Long, courseId: Int, name: String) {}

}
