/*
 * Collects the form's fields into an Enquiry and hands it, with the current tutor's id, to the
 * presenter, which answers through the view callbacks. Injection must run before attachView
 * because the presenter is a lateinit property that the component sets. finishWithResult closes
 * the screen with RESULT_OK, and the view is detached in onDestroy before the activity is torn
 * down.
 */
package co.valmera.app.ui.tutor.enquiry.create

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import app.enquiry2.EnquiryPresenter
import app.enquiry2.EnquiryView
import co.valmera.app.R
import co.valmera.app.data.model.enquiry.Enquiry
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.Selectable

/**
 * Adding an enquiry (from the enquiry list's Add): name, mobile, subject, source, notes and
 * whether to send an SMS; a tutor adds it as its caretaker. Closes with RESULT_OK once added.
 */
class AddEnquiryActivity : BaseActivity(), EnquiryView {

    lateinit var presenter: EnquiryPresenter<EnquiryView>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_enquiry)
        activityComponent.injectAddEnquiryActivity(this)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_save_enquiry).setOnClickListener {
            // sendSms goes as 1 when the box is ticked, else 0. Every text field is trimmed, so a
            // blank field arrives as an empty string.
            presenter.addEnquiry(Enquiry(
                name = field(R.id.et_enquiry_name), mobile = field(R.id.et_enquiry_mobile),
                subject = field(R.id.et_enquiry_subject), source = field(R.id.et_enquiry_source),
                notes = field(R.id.et_enquiry_notes),
                sendSms = if (requireViewById<CheckBox>(R.id.cb_enquiry_sms).isChecked) 1 else 0
            ), presenter.getCurrentTutorId())
        }
    }

    private fun field(id: Int) = requireViewById<EditText>(id).text.toString().trim()

    override fun showTutors(tutors: ArrayList<out Selectable>?) {}

    override fun setVisibility2(resId: Int) = showMessage(resId)

    override fun finishWithResult() {
        setResult(RESULT_OK)
        finish()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }
}
