/*
 * Declares how the course overview shows each thing its presenter loads: the overview with its
 * states, a course list, coupons and redeemed coupons, the best discount, upcoming lives and the
 * like status, plus confirmations that a coupon, library add or live class went through.
 */
package app.videostore.overview

import app.mvp.MvpView
import co.valmera.app.data.model.videostore.course.CourseListModel
import co.valmera.app.data.model.videostore.overview.CourseCouponsModel
import co.valmera.app.data.model.videostore.overview.CourseMaxDiscountCouponModel
import co.valmera.app.data.model.videostore.overview.GetOverviewModel
import co.valmera.app.data.model.videostore.overview.live.UpcomingListResponseModel

/** What CourseOverviewPresenter shows on the course overview (CallaTraFragment). */
interface CourseOverviewView : MvpView {
    fun showOverview(overViewModel: GetOverviewModel.OverViewModel?, states: GetOverviewModel.States?)
    fun showErrorDialog(message: String?)
    fun showCourseList(courseId: Int, courseList: CourseListModel.CourseList)
    fun showMaxDiscount(maxDiscount: CourseMaxDiscountCouponModel?)
    /**
     * With reset true the shown coupons are replaced rather than extended by a page; showAll and
     * ocvmId tell the two coupon lists apart.
     */
    fun showCoupons(reset: Boolean, courseCouponsModel: CourseCouponsModel?, showAll: Boolean)
    fun showCouponsForOcvm(reset: Boolean, courseCouponsModel: CourseCouponsModel?, ocvmId: Int)
    fun showRedeemedCoupons(courseCouponsModel: CourseCouponsModel?)
    fun showCouponApplied(code: String, redeemId: String?)
    /**
     * redeemId may be null here, as in showCouponApplied.
     */
    fun showRedeemSuccess(code: String, redeemId: String?)
    fun showUpcomingLives(reset: Boolean, lives: ArrayList<UpcomingListResponseModel.UpcomingLiveModel>)
    fun showLikeStatus(status: Int?)
    fun showCourseAdded()
    fun onLiveClassStarted()
}
