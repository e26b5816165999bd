/*
 * Lets a tutor manage one store course passed in as JSON, with each switch, the instalment picker
 * and the delete button sending the course id to VideoStorePresenter. Presenter callbacks then
 * update the screen: the tab list, the published note, the instalment label, messages and errors.
 * The presenter is injected and attached in onCreate before any request and detached in onDestroy.
 * The switches change on tap, and the presenter is told the new state. Deletion is confirmed in a
 * dialog, and its callback finishes the screen with RESULT_OK.
 */
package co.valmera.app.ui.common.videostore.batchdetail

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import app.callatra.BundleCartView
import app.callatra.VideoStorePresenter
import co.valmera.app.R
import co.valmera.app.data.model.batch.settings.BatchTabsOrderSettings
import co.valmera.app.data.model.bundlerecommendation.DataCart
import co.valmera.app.data.model.bundlerecommendation.GatewaysPayloadResponse
import co.valmera.app.data.model.bundlerecommendation.SignedPayloadData
import co.valmera.app.data.model.videostore.course.CourseDetailModel
import co.valmera.app.data.model.videostore.overview.ResellPermissionModel
import co.valmera.app.ui.base.BaseActivity
import com.google.gson.Gson

/**
 * A tutor manages a store course (PARAM_COURSE: the course's detail as JSON) on [VideoStorePresenter]:
 * its tabs, featured, published, resold by other tutors, the active instalment plan, and deleting it
 * (which closes the screen).
 */
class OnlineBatchDetailActivity : BaseActivity(), BundleCartView {

    /**
     * Filled by injection in onCreate, so it is only usable after that call.
     */
    lateinit var presenter: VideoStorePresenter<BundleCartView>
    private lateinit var course: CourseDetailModel
    private lateinit var featured: CompoundButton
    private lateinit var published: CompoundButton
    private lateinit var resell: CompoundButton
    /**
     * Id of the instalment plan the label shows, starting from the course's active one; null means
     * none. It changes locally as soon as a plan is picked.
     */
    private var installmentId: Int? = null

    companion object {
        const val PARAM_COURSE = "PARAM_COURSE"

        fun intent(context: Context, course: CourseDetailModel) =
            Intent(context, OnlineBatchDetailActivity::class.java).putExtra(PARAM_COURSE, Gson().toJson(course))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_online_batch_detail)
        // Injection fills presenter, so it has to run before attachView on the next line.
        activityComponent.injectOnlineBatchDetailActivity(this)
        presenter.attachView(this)
        // The extra is the JSON written by intent(), so this screen has to be started through that
        // helper.
        course = Gson().fromJson(intent.getStringExtra(PARAM_COURSE), CourseDetailModel::class.java)
        requireViewById<TextView>(R.id.tv_course_name).text = course.name
        featured = requireViewById(R.id.sw_featured)
        published = requireViewById(R.id.sw_published)
        resell = requireViewById(R.id.sw_resell)
        // The server flags are ints where 1 means on. For resell, a null permissions map or a
        // missing "resell" key leaves the switch off.
        featured.isChecked = course.isFeatured == 1
        published.isChecked = course.status == 1
        resell.isChecked = course.permissions?.get("resell") == 1
        // A CompoundButton toggles before its click listener runs, so isChecked already holds the
        // new state that is sent: 1 if on, 0 if off.
        featured.setOnClickListener { presenter.updateOrderQuantity(course.id, if (featured.isChecked) 1 else 0) }
        published.setOnClickListener { presenter.updateOrderPriority(course.id, if (published.isChecked) 1 else 0) }
        resell.setOnClickListener {
            presenter.updateResellPermissions(course.id, arrayListOf(ResellPermissionModel("resell", if (resell.isChecked) 1 else 0)))
        }
        // The label is drawn from this id right away and redrawn in setBundleEnabled once the
        // server answers a pick.
        installmentId = course.activeInstallmentId
        showInstallment()
        requireViewById<TextView>(R.id.tv_installment).setOnClickListener { chooseInstallment() }
        requireViewById<Button>(R.id.btn_delete_course).setOnClickListener {
            AlertDialog.Builder(this)
                .setMessage(getString(R.string.manage_course_delete_ask, course.name))
                .setPositiveButton(R.string.manage_course_delete) { _, _ -> presenter.cancelOrder(course.id) }
                .setNegativeButton(R.string.manage_course_cancel, null)
                .show()
        }
        // Sent last, after attachView and after every switch field is set, so a callback such as
        // showCartEmpty, which reads published, finds its lateinit fields initialised.
        presenter.removeOrder(course.id)
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    private fun showInstallment() {
        // The name is null when the course has no plans, no plan has this id, or the plan has no
        // name; all three show the "none" text. With plans 3 and 7 and installmentId 7, plan 7's
        // name is shown.
        val name = course.installments?.firstOrNull { it.id == installmentId }?.name
        requireViewById<TextView>(R.id.tv_installment).text =
            if (name == null) getString(R.string.edit_course_instalment_none) else getString(R.string.edit_course_instalment, name)
    }

    private fun chooseInstallment() {
        // Without any plans no dialog opens at all.
        val plans = course.installments?.takeIf { it.isNotEmpty() } ?: return
        AlertDialog.Builder(this)
            .setItems(plans.map { it.name ?: "" }.toTypedArray()) { _, which ->
                installmentId = plans[which].id
                presenter.updateOrderStatus(course.id, plans[which].id)
            }
            .show()
    }

    /** The course's tabs, one title a line. */
    override fun showBatchTabs(batchTabsOrderSettings: BatchTabsOrderSettings) {
        val list = requireViewById<LinearLayout>(R.id.ll_tabs)
        // Clearing first means a repeated callback replaces the tab rows instead of adding a
        // second set.
        list.removeAllViews()
        batchTabsOrderSettings.tabs?.forEach { tab ->
            list.addView(TextView(this).apply { text = tab.title; setPadding(0, 8, 0, 8) })
        }
    }

    /** Featuring answered. */
    override fun showBundleMessage(message: String) = showMessage(message)

    /** The active instalment plan was saved. */
    override fun setBundleEnabled(_isBundleEnables: Boolean) = showInstallment()

    /** Published: the course is now in the store for students. */
    override fun showBundleCount(count: Int?) {
        // The count argument is not used; only the fixed note is shown.
        requireViewById<TextView>(R.id.tv_published_note).text = getString(R.string.manage_course_published_note)
    }

    /** Unpublished, or the resell permissions saved. */
    override fun showCartEmpty() {
        // The same callback also answers a resell save, so the note is cleared only while the
        // course is unpublished; a resell save on a published course keeps it.
        if (!published.isChecked) requireViewById<TextView>(R.id.tv_published_note).text = ""
    }

    /** The course was deleted. */
    override fun hideBundleLoading() {
        // RESULT_OK is set before finishing, so a caller that started this screen for a result
        // sees that the course is gone.
        setResult(RESULT_OK)
        finish()
    }

    // the checkout callbacks of the same view, which this screen does not start
    override fun showCart(dataCart: DataCart) {}
    override fun showPaymentDetails(orderId: String?, signature: String?, amount: Int?) {}
    override fun showGateways(model: GatewaysPayloadResponse) {}
    override fun showSignedPayload(it: SignedPayloadData) {}
    override fun showBundleSuccess() {}
    /**
     * This is the only checkout-side callback that does something: it shows the error message.
     */
    override fun showBundleError(message: String?) = showErrorMessage(message)
    override fun showBundleRetry() {}
    override fun showBundleLoading() {}
    override fun showBatchTabsOrder(batchTabsOrderSettings: BatchTabsOrderSettings?) {}
    override fun saveBatchTabsOrder(settings: BatchTabsOrderSettings) {}
}
