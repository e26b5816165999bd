/*
 * Builds a JSON body from the enquiry ids the caller passed in and the tutor ids ticked on this
 * screen, then sends it through the presenter. fetchTutors fills the screen via showTutors with
 * one checkbox per tutor, and each tick adds or removes that tutor's id in tutorIds. Assign reads
 * that set when it is tapped, and finishWithResult returns RESULT_OK so the caller can reload.
 */
package co.valmera.app.ui.tutor.enquiry.create

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import app.enquiry2.EnquiryPresenter
import app.enquiry2.EnquiryView
import co.valmera.app.R
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Selectable
import com.google.gson.JsonArray
import com.google.gson.JsonObject

/**
 * Assigning the enquiries ticked in the list (EXTRA_ENQUIRY_IDS) to the tutors ticked here
 * ({"enquiryIds", "tutorIds"}); closes with RESULT_OK once assigned.
 */
class AssignLeadActivity : BaseActivity(), EnquiryView {

    lateinit var presenter: EnquiryPresenter<EnquiryView>
    /**
     * A linked set keeps ids in the order they were ticked, and a tutor ticked again appears only
     * once.
     */
    private val tutorIds = linkedSetOf<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_assign_lead)
        activityComponent.injectAssignLeadActivity(this)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_assign).setOnClickListener {
            val body = JsonObject()
            // A missing extra gives an empty enquiryIds array instead of failing.
            body.add("enquiryIds", JsonArray().apply { intent.getIntArrayExtra(EXTRA_ENQUIRY_IDS)?.forEach { add(it) } })
            body.add("tutorIds", JsonArray().apply { tutorIds.forEach { add(it) } })
            presenter.assignEnquiries(body)
        }
        presenter.fetchTutors()
    }

    override fun showTutors(tutors: ArrayList<out Selectable>?) {
        val list = requireViewById<LinearLayout>(R.id.ll_assign_tutors)
        // The rows are cleared first, so a repeat delivery of tutors replaces them instead of
        // appending.
        list.removeAllViews()
        tutors?.forEach { t ->
            list.addView(CheckBox(this).apply {
                text = t.itemName
                setOnCheckedChangeListener { _, on -> t.itemId.toInt().let { if (on) tutorIds.add(it) else tutorIds.remove(it) } }
            })
        }
    }

    override fun setVisibility2(resId: Int) = showMessage(resId)

    override fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val EXTRA_ENQUIRY_IDS = "EXTRA_ENQUIRY_IDS"
    }
}
