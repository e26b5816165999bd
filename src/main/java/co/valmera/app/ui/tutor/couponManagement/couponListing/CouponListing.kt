/*
 * Pages through the tutor's coupons with the presenter, which reports back through onCouponsLoaded
 * and onCouponUpdated. The search field keeps the current term in search. Every load carries the
 * term it was made for, so replies for an older term are dropped. Status and delete actions reload
 * the list from its first page when they finish.
 */
package co.valmera.app.ui.tutor.couponManagement.couponListing

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon.listing.CouponListAdapter
import app.coupon.listing.CouponListingContract
import app.coupon.listing.CouponListingView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingBaseModel
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponListingModel
import md.ApiResponse

/**
 * The tutor's coupons: a search box, the pages of coupon cards, and per card (three dots) activate
 * or deactivate and delete, through app.coupon.listing.CouponListingPresenter.
 */
class CouponListing : BaseActivity(), CouponListingView, CouponListAdapter.CouponListingInteraction {

    lateinit var presenter: CouponListingContract<CouponListingView>
    val adapter = CouponListAdapter(this)
    /**
     * Current search term; null means no filter.
     */
    private var search: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_listing)
        activityComponent.injectCouponListing(this)
        presenter.attachView(this)
        val list = findViewById<RecyclerView>(R.id.rv_coupons)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Loads the next page when the list cannot scroll further down, unless there are
                // no more pages or a load is already running.
                if (!recyclerView.canScrollVertically(1) && presenter.isHasMore() && !presenter.isLoading()) presenter.fetchCoupons(false, search)
            }
        })
        findViewById<EditText>(R.id.et_coupon_search)!!.doAfterTextChanged {
            // Spaces are trimmed and a blank box becomes null, so clearing the box reloads the
            // unfiltered list.
            search = it?.toString()?.trim()?.ifEmpty { null }
            presenter.fetchCoupons(true, search)
        }
        presenter.fetchCoupons(true, null)
    }

    override fun onCouponsLoaded(isRefresh: Boolean, model: CouponListingBaseModel?, search: String?) {
        // Drops stale replies: after typing "a" then "ab", a late reply for "a" no longer matches
        // and is ignored.
        if (search != this.search) return
        // A refresh replaces the cards, and no coupons gives an empty list; any other page is
        // appended.
        if (isRefresh) adapter.setCoupons(model?.data?.coupons ?: arrayListOf()) else adapter.addCoupons(model?.data?.coupons)
        findViewById<TextView>(R.id.tv_coupons_empty)!!.visibility = if (adapter.itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onCouponUpdated(response: ApiResponse?, isDelete: Boolean?, isActive: Boolean) {
        // A null isDelete counts as not a delete, so the text falls to activated or deactivated.
        showMessage(getString(if (isDelete == true) R.string.coupons_deleted else if (isActive) R.string.coupons_activated else R.string.coupons_deactivated))
        presenter.fetchCoupons(true, search)
    }

    override fun onMoreOptionsRequested(model: CouponListingModel) {
        // Without a code the coupon cannot be changed, so no menu opens.
        val code = model.codeModel?.code ?: return
        val toggle = getString(if (model.isActive == true) R.string.coupons_deactivate else R.string.coupons_activate)
        AlertDialog.Builder(this).setTitle(model.couponName)
            .setItems(arrayOf(toggle, getString(R.string.coupons_delete))) { _, which ->
                if (which == 0) presenter.updateCouponStatus(code, model.isActive != true) else presenter.deleteCoupon(code)
            }.show()
    }

    override fun onCouponSelected(model: CouponListingModel) {
        startActivity(android.content.Intent(this, co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails::class.java).putExtra(co.valmera.app.ui.tutor.couponManagement.coupondetails.CouponDetails.EXTRA_CODE, model.codeModel?.code))
    }

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }
}
