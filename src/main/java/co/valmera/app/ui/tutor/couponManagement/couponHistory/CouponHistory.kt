/*
 * Attaches itself to the history presenter, asks it to load the coupon named in the intent, and
 * hands what comes back to the adapter through showHistory. Detaching in onDestroy is guarded
 * because presenter may never have been injected.
 */
package co.valmera.app.ui.tutor.couponManagement.couponHistory

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.coupon2.CouponHistoryAdapter
import app.coupon2.CouponHistoryPresenter
import app.coupon2.CouponHistoryView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.couponManagement.couponModels.CouponHistoryBaseModel

/** The update history of one coupon (code in EXTRA_CODE) as a timeline, through app.coupon2. */
class CouponHistory : BaseActivity(), CouponHistoryView {

    lateinit var presenter: CouponHistoryPresenter<CouponHistoryView>
    /**
     * Created on first use, when it is set on the list.
     */
    val adapter by lazy { CouponHistoryAdapter(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon_history)
        activityComponent.injectCouponHistory(this)
        presenter.attachView(this)
        val list = findViewById<RecyclerView>(R.id.rv_coupon_history)!!
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing code is sent as an empty string.
        presenter.loadHistory(intent.getStringExtra(EXTRA_CODE) ?: "")
    }

    override fun showHistory(history: CouponHistoryBaseModel?) {
        // A null model or null data is passed on as null; the adapter decides what to show.
        adapter.setHistoryList(history?.data)
    }

    override fun onDestroy() {
        if (::presenter.isInitialized) presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_CODE = "coupon_code"
    }
}
