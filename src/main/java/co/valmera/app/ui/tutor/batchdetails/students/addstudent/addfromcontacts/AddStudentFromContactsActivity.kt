/*
 * Ties contact access, selection and the upload together around ContactsViewModel. onCreate wires
 * the observers and the add button first. It then either lists the contacts at once or asks for
 * READ_CONTACTS and lists them from the permission callback. The list's row positions match the
 * contacts field index for index, which is how addSelected turns ticked rows back into
 * ContactModel objects. The view model's three streams decide the outcome: success closes the
 * screen, a partial failure shows the refused contacts, and UI events become error messages or
 * toasts.
 */
package co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import co.valmera.app.R
import co.valmera.app.data.model.contact.ContactModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.ui.base.BaseView
import co.valmera.app.ui.base.ResourceStatus
import co.valmera.app.ui.tutor.batchdetails.students.bau.AddStudentBottomSheetFragment
import contacts.ContactsViewModel

/**
 * Adds students to a batch (PARAM_BATCH_CODE) from the device's contacts: the contacts with a
 * phone number are listed (ContactsContract, once READ_CONTACTS is granted), the tutor ticks some
 * and [ContactsViewModel.addStudentsFromContacts] sends them. On success the screen closes with
 * RESULT_OK; students the server rejected are named in tv_contacts_error, and as it added the others
 * the result is RESULT_OK as well.
 */
class AddStudentFromContactsActivity : BaseActivity() {

    private lateinit var viewModel: ContactsViewModel
    private val contacts = ArrayList<ContactModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectAddStudentFromContactsActivity(this)
        setContentView(R.layout.activity_add_student_from_contacts)
        viewModel = ViewModelProvider(this, vmFactory)[ContactsViewModel::class.java]
        // The batch code is stored in the view model's token, which is also handed to the result
        // sheet when students are refused.
        viewModel.token = intent.getStringExtra("PARAM_BATCH_CODE")
        viewModel.countryCode = intent.getStringExtra("PARAM_COUNTRY_CODE")
        observe()
        requireViewById<Button>(R.id.btn_add_contacts).setOnClickListener { addSelected() }
        if (checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) showContacts()
        else requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), REQUEST_CONTACTS)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the request made in onCreate is handled here.
        if (requestCode != REQUEST_CONTACTS) return
        // A cancelled request gives an empty grantResults, so firstOrNull is null and it counts as
        // a denial: the screen shows why and closes.
        if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) showContacts()
        else {
            showErrorMessage(getString(R.string.contacts_permission_needed))
            finish()
        }
    }

    private fun observe() {
        viewModel.studentsResult.observe(this) {
            if (it.status == ResourceStatus.SUCCESS) {
                setResult(RESULT_OK)
                finish()
            }
        }
        viewModel.studentErrorResult.observe(this) {
            val error = it.data ?: return@observe
            // Some students were still added, so the caller is told to refresh even though this
            // screen stays open.
            setResult(RESULT_OK)
            requireViewById<TextView>(R.id.tv_contacts_error).apply {
                visibility = View.VISIBLE
                // Missing parts are dropped: a heading with no description shows just the heading,
                // with no trailing newline.
                text = listOfNotNull(error.heading, error.description).joinToString("\n")
            }
            // The add-student result sheet names the contacts the server refused.
            AddStudentBottomSheetFragment.newInstance(error, viewModel.token).show(supportFragmentManager, RESULT_SHEET_TAG)
        }
        viewModel.base.uiEvents.observe(this) {
            when (it) {
                is BaseView.UiEvent.Error -> showErrorMessage(it.text)
                is BaseView.UiEvent.Message -> showToast(it.text)
                else -> {}
            }
        }
    }

    /** Every phone number of every contact, with the contact's first e-mail, sorted by name. */
    private fun showContacts() {
        // Maps contact id to one e-mail. The containsKey check keeps the first address the cursor
        // returns for each contact, and null addresses are skipped so a later row can still fill
        // the slot.
        val emails = HashMap<Long, String>()
        contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Email.CONTACT_ID, ContactsContract.CommonDataKinds.Email.ADDRESS),
            null, null, null)?.use { c ->
            while (c.moveToNext()) if (!emails.containsKey(c.getLong(0))) c.getString(1)?.let { emails[c.getLong(0)] = it }
        }
        // Cleared so that calling this again does not repeat rows.
        contacts.clear()
        // One entry per phone row, so a contact with two numbers appears twice; a missing name
        // becomes an empty string and the e-mail is looked up by contact id.
        contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
            arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC")?.use { c ->
            while (c.moveToNext()) contacts.add(ContactModel(c.getString(1) ?: "", c.getString(2), emails[c.getLong(0)]))
        }
        requireViewById<ListView>(R.id.lv_contacts).adapter = ArrayAdapter(this,
            android.R.layout.simple_list_item_multiple_choice, contacts.map { "${it.name}\n${it.mobile}" })
    }

    private fun addSelected() {
        val checked = requireViewById<ListView>(R.id.lv_contacts).checkedItemPositions
        // Keeps contacts whose list position is checked; if the ListView reports no checked
        // positions at all (null), nothing is selected and the message below is shown.
        val selected = ArrayList(contacts.filterIndexed { i, _ -> checked?.get(i) == true })
        if (selected.isEmpty()) showErrorMessage(getString(R.string.select_contacts_to_add))
        else viewModel.addStudentsFromContacts(selected)
    }

    companion object {
        const val RESULT_SHEET_TAG = "ADD_STUDENT_RESULT"
        private const val REQUEST_CONTACTS = 31
    }
}
