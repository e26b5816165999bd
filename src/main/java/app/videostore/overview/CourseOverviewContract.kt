package app.videostore.overview

import app.mvp.MvpPresenter
import co.valmera.app.data.model.videostore.content.ContentBaseModel

/**
 * The course overview's presenter (CourseOverviewPresenter; the DI code calls it CallaTraPresenter):
 * the overview, its coupons (apply, reverse, best one), upcoming lives, like, library, live class
 * and offline downloads. Coupons and upcoming lives share one paging state.
 */
interface CourseOverviewContract<V : CourseOverviewView> : MvpPresenter<V> {
    fun fetchCourseOverview(courseId: Int, storeEvent: Boolean, bundlingId: Int? = null)
    fun fetchCourseListByUrl(courseId: Int, url: String)
    fun fetchMaxDiscountCoupon(courseId: Int)
    fun loadCoupons(reset: Boolean, courseId: Int, showAll: Boolean, ocvmId: Int, bundlingId: Int?)
    fun applyCoupon(code: String, courseId: Int, redeemId: String?)
    /** Reverses the redemption redeemId of the coupon code. */
    fun redeemCoupon(code: String, redeemId: String)
    fun storeContent(contentBaseModel: ContentBaseModel, courseId: Int, parentId: String?)
    fun removeDownload(id: String)
    fun logContentView(courseId: Int, contentId: Int, contentType: Int)
    fun getLocalId(id: String): Int
    fun startLiveClass(courseId: Int)
    fun addCourseToLibrary(courseId: Int)
    fun fetchRedeemedCoupons(courseId: Int)
    fun fetchUpcomingLives(reset: Boolean, courseId: Int, isLive: Boolean?)
    fun updateLikeStatus(courseId: Int, likeType: Int)
    fun setHasMore(hasMore: Boolean)
    fun hasMoreData(): Boolean
    fun isLoading(): Boolean
    fun setLoading(loading: Boolean)
    fun setLiveClassType(liveClassType: Int)
}
