/*
 * Shows enquiries as checkbox rows appended page by page, with a search box, a tutor spinner and
 * buttons to load more, add and assign. The presenter holds the search text, the tutor filter and
 * the paging. This screen pushes changes into it and calls reload, which resets paging, empties
 * the rows and the ticked ids, and fetches page 0. Ticked rows feed the checked id set that Assign
 * passes on. Both child screens are started with REQUEST_CHANGE, and a RESULT_OK reply triggers a
 * reload.
 */
package co.valmera.app.ui.tutor.enquiry.list

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import app.enquiry.EnquiryListCallbackView
import app.enquiry.EnquiryListView
import co.valmera.app.R
import co.valmera.app.data.model.base.NameId
import co.valmera.app.data.model.caretaker.GetTutorsModel
import co.valmera.app.data.model.enquiry.EnquiryListModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.tutor.enquiry.create.AddEnquiryActivity
import co.valmera.app.ui.tutor.enquiry.create.AssignLeadActivity

/**
 * The organisation's enquiries (opened from the tutor home's drawer): search, the tutor they are
 * assigned to, pages of [EnquiryListPresenter.PAGE_SIZE] ("Load more"), Add (AddEnquiryActivity)
 * and Assign for the ticked ones (AssignLeadActivity); the list reloads when either succeeds.
 */
class EnquiriesActivity : BaseActivity(), EnquiryListCallbackView {

    lateinit var presenter: EnquiryListView<EnquiryListCallbackView>
    /**
     * Ids of the ticked rows; cleared on every reload because the rows themselves are removed.
     */
    private val checked = linkedSetOf<Int>()
    /**
     * The tutors behind the spinner, offset by one: spinner position 0 is the all-tutors row, so
     * position p maps to tutors[p - 1].
     */
    private var tutors: List<NameId> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_enquiries)
        activityComponent.injectEnquiriesActivity(this)
        presenter.attachView(this)
        requireViewById<Button>(R.id.btn_enquiry_search).setOnClickListener {
            presenter.searchText = requireViewById<EditText>(R.id.et_enquiry_search).text.toString().trim()
            reload()
        }
        // Load more asks the presenter for its next page with the same filters; showEnquiries
        // appends the rows.
        requireViewById<Button>(R.id.btn_enquiry_more).setOnClickListener { presenter.fetchEnquiries() }
        requireViewById<Button>(R.id.btn_add_enquiry).setOnClickListener {
            startActivityForResult(Intent(this, AddEnquiryActivity::class.java), REQUEST_CHANGE)
        }
        requireViewById<Button>(R.id.btn_assign_enquiries).setOnClickListener {
            if (checked.isEmpty()) return@setOnClickListener showMessage(getString(R.string.enquiry_pick_some))
            startActivityForResult(Intent(this, AssignLeadActivity::class.java)
                .putExtra(AssignLeadActivity.EXTRA_ENQUIRY_IDS, checked.toIntArray()), REQUEST_CHANGE)
        }
        presenter.fetchTutors()
        presenter.fetchEnquiries()
    }

    private fun reload() {
        presenter.resetPageOffset()
        checked.clear()
        // showEnquiries only appends, so the old rows must go before page 0 is fetched.
        requireViewById<LinearLayout>(R.id.ll_enquiries).removeAllViews()
        presenter.fetchEnquiries()
    }

    override fun showEnquiries(enquiryListModel: EnquiryListModel) {
        // A response with no data changes nothing, including the Load more button.
        val data = enquiryListModel.data ?: return
        val list = requireViewById<LinearLayout>(R.id.ll_enquiries)
        for (e in data.list) {
            list.addView(CheckBox(this).apply {
                text = getString(R.string.enquiry_row, e.name, e.mobile, e.subject ?: "-", e.status ?: "-",
                    e.assignedLead?.takeIf { it.isNotEmpty() } ?: getString(R.string.enquiry_unassigned))
                setOnCheckedChangeListener { _, on -> if (on) checked.add(e.id) else checked.remove(e.id) }
            })
        }
        requireViewById<TextView>(R.id.tv_enquiry_count).text =
            if (data.count == 0) getString(R.string.enquiry_none) else getString(R.string.enquiry_count, data.count)
        // isHasMore is read after the presenter has advanced its page for this response. With a
        // count of 45, the button stays after pages one and two and hides after the third, since
        // 60 is not below 45.
        requireViewById<View>(R.id.btn_enquiry_more).visibility = if (presenter.isHasMore) View.VISIBLE else View.GONE
    }

    override fun showTutors(model: GetTutorsModel) {
        tutors = model.data?.list ?: emptyList()
        val spinner = requireViewById<Spinner>(R.id.sp_enquiry_tutor)
        spinner.adapter = ArrayAdapter(this, android.R.layout.simple_spinner_item,
            listOf(getString(R.string.enquiry_all_tutors)) + tutors.map { it.name })
        spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The spinner can report the row already in effect, such as the initial all-tutors
                // row while the filter is still empty; the equality check then skips a needless
                // reload.
                val picked = if (position == 0) arrayListOf() else arrayListOf(tutors[position - 1])
                if (picked == presenter.selectedTutors) return
                presenter.selectedTutors = picked
                reload()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CHANGE && resultCode == RESULT_OK) reload()
    }

    override fun onDestroy() {
        presenter.detachView()
        super.onDestroy()
    }

    companion object {
        const val REQUEST_CHANGE = 41
    }
}
