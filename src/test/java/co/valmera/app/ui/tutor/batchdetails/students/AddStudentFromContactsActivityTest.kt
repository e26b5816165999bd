/*
 * Tests adding batch students from the device's contacts. A fake ContentProvider registered under
 * the ContactsContract authority serves a fixed three-row list to the screen's queries. Each test
 * starts from the batch detail's "Add from contacts" button and builds the contacts screen from
 * the intent started for result. It then checks which contacts reach batch 5 on the server and
 * what the screen shows for refused ones. It also checks that the batch detail fetches its
 * students again once the result is handed back with receiveResult. Granting or denying
 * READ_CONTACTS decides whether the list loads at all.
 */
package co.valmera.app.ui.tutor.batchdetails.students

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.provider.ContactsContract.CommonDataKinds.Email
import android.provider.ContactsContract.CommonDataKinds.Phone
import android.view.View
import android.widget.ListView
import android.widget.TextView
import co.valmera.app.R
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.batchdetails.students.addstudent.addfromcontacts.AddStudentFromContactsActivity
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import testsupport.waitFor

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class AddStudentFromContactsActivityTest {

    /** The device's contacts: (contact id, name, number, e-mail). */
    class Contacts : ContentProvider() {
        /**
         * Returning true marks the provider as loaded.
         */
        override fun onCreate() = true
        /**
         * Serves phone and e-mail queries from the same rows and tells them apart only by URI
         * prefix. Selection, arguments and sort order are ignored, so every query returns all
         * rows.
         */
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
            // Columns follow the caller's projection, and addRow throws if a row's value count
            // differs from it. The screen must therefore ask for three columns (id, name, number)
            // for phones and two (id, e-mail) for e-mails.
            val cursor = MatrixCursor(projection)
            val emails = uri.toString().startsWith(Email.CONTENT_URI.toString())
            for ((id, name, number, email) in rows) {
                // A contact with no e-mail contributes no row to an e-mail query.
                if (emails) email?.let { cursor.addRow(arrayOf<Any?>(id, it)) } else cursor.addRow(arrayOf<Any?>(id, name, number))
            }
            return cursor
        }
        /**
         * Writes and type lookups do nothing.
         */
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    }

    data class Row(val id: Long, val name: String, val number: String, val email: String?)

    companion object {
        /**
         * Three contacts. The first has the same name as the batch's current student. The second
         * has a country-coded number and an e-mail. The third has a number too short to be valid.
         */
        val rows = listOf(
            Row(1, "Asha Rao", "90000 00002", null),
            Row(2, "Kiran Das", "+91 98765-43210", "kiran@example.com"),
            Row(3, "Old Number", "12-345", null),
        )
    }

    /**
     * Unseeded, so the server holds only what signInATutor writes.
     */
    @get:Rule val standIn = StandIn()
    private val server get() = standIn.server
    private val app get() = standIn.app

    @Before
    fun signInATutor() {
        standIn.signIn("""{"id": 10, "orgId": 1, "userType": 3, "name": "Tutor Tia", "mobile": "9000000001"}""")
        // Batch 5 is owned by tutor 10 and already holds student 1.
        server.batches[5] = JsonParser.parseString("""{"orgId": 1, "tutorId": 10, "name": "Physics XI", "code": "PHY11",
            "students": [{"id": 1, "name": "Asha Rao"}], "joinRequests": []}""").asJsonObject
        // the organisation's users: Asha, a student of the batch (the row names no mobile), and Dev, who holds id 2
        listOf("""{"id": 1, "orgId": 1, "userType": 1, "name": "Asha Rao", "mobile": "9000000002"}""",
            """{"id": 2, "orgId": 1, "userType": 1, "name": "Dev", "mobile": "9000000003"}""")
            .forEach { server.addUser(JsonParser.parseString(it).asJsonObject) }
        // Registered under ContactsContract.AUTHORITY, so the content resolver sends the screen's
        // Phone and Email queries to Contacts.
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
    }

    /** Opened the way the tutor reaches it: the batch detail's "Add from contacts". */
    private fun openFromBatch(): Pair<BatchDetailsActivity, AddStudentFromContactsActivity> {
        val batch = Robolectric.buildActivity(BatchDetailsActivity::class.java, Intent(app, BatchDetailsActivity::class.java)
            .putExtra("PARAM_BATCH_CODE", "PHY11").putExtra("PARAM_BATCH_ID", 5)).setup().get()
        batch.requireViewById<View>(R.id.btn_add_from_contacts).performClick()
        // The screen is started for result, which lets the tests hand its result back to the batch
        // detail later.
        val intent = shadowOf(batch).nextStartedActivityForResult.intent
        assertEquals(AddStudentFromContactsActivity::class.java.name, intent.component?.className)
        // Returns both activities so a test can deliver the screen's result to the batch detail.
        return batch to Robolectric.buildActivity(AddStudentFromContactsActivity::class.java, intent).setup().get()
    }

    private fun AddStudentFromContactsActivity.list() = requireViewById<ListView>(R.id.lv_contacts)

    @Test
    fun tickedContactsBecomeStudentsOfTheBatch() {
        // Granted before opening, so the list loads during setup.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (batch, screen) = openFromBatch()
        // Each adapter item prints as the name, a newline and the number, in provider order.
        assertEquals(listOf("Asha Rao\n90000 00002", "Kiran Das\n+91 98765-43210", "Old Number\n12-345"),
            (0 until screen.list().count).map { screen.list().adapter.getItem(it).toString() })

        // Ticks only the second contact.
        screen.list().setItemChecked(1, true)
        screen.requireViewById<View>(R.id.btn_add_contacts).performClick()
        // A fully successful add finishes the screen with RESULT_OK.
        waitFor { screen.isFinishing }

        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
        // The new student is appended after the existing one, at index 1.
        val added = server.batches[5]!!.getAsJsonArray("students")[1].asJsonObject
        assertEquals("Kiran Das", added.get("name").asString)
        // The mobile is stored with spaces, the plus sign and the hyphen stripped, leaving only
        // digits. The e-mail comes from the matching e-mail row.
        assertEquals("919876543210", added.get("mobile").asString)
        assertEquals("kiran@example.com", added.get("email").asString)
        // a new user with a free id, found again by the mobile
        assertEquals(3, added.get("id").asInt)
        // The server's users map is keyed by org id and mobile joined by a colon, so the new user
        // is found again under that key.
        assertEquals(3, server.users["1:919876543210"]!!.get("id").asInt)
        // Back on the batch, its details are fetched again with the new student.
        shadowOf(batch).receiveResult(screen.intent, Activity.RESULT_OK, null)
        val summary = batch.requireViewById<TextView>(R.id.tv_students_summary)
        waitFor { summary.text.toString() == "Asha and Kiran" }
        assertEquals("Asha and Kiran", summary.text.toString())
    }

    @Test
    fun rejectedContactsAreNamedTheOthersAddedAndShownOnTheBatchAndNothingTickedSendsNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS)
        val (batch, screen) = openFromBatch()
        val summary = batch.requireViewById<TextView>(R.id.tv_students_summary)
        // Before any add, the summary holds the existing student's full name.
        waitFor { summary.text.toString() == "Asha Rao" }
        assertEquals("Asha Rao", summary.text.toString())
        // With nothing ticked, the click sends no request; the server's request log is checked for
        // the contacts endpoint.
        screen.requireViewById<View>(R.id.btn_add_contacts).performClick()
        ShadowLooper.idleMainLooper()
        assertFalse(server.requests().any { it.contains("students/contacts") })

        (0..2).forEach { screen.list().setItemChecked(it, true) }
        screen.requireViewById<View>(R.id.btn_add_contacts).performClick()
        val error = screen.requireViewById<TextView>(R.id.tv_contacts_error)
        waitFor { error.visibility == View.VISIBLE }

        // The message counts the 2 refused contacts and names each with its reason. The valid
        // contact is added anyway.
        assertEquals("2 of them could not be added\nInvalid mobile: Old Number; Already in the batch: Asha Rao", error.text.toString())
        // The add-student result sheet shows the same refusal.
        ShadowLooper.idleMainLooper()
        // The result sheet is found by its tag after the looper runs, and it is the add-student
        // bottom sheet.
        assertTrue(screen.supportFragmentManager.findFragmentByTag(AddStudentFromContactsActivity.RESULT_SHEET_TAG)
            is co.valmera.app.ui.tutor.batchdetails.students.bau.AddStudentBottomSheetFragment)
        // A partly refused add keeps the screen open.
        assertFalse(screen.isFinishing)
        assertEquals(listOf("Asha Rao", "Kiran Das"), server.batches[5]!!.getAsJsonArray("students").map { it.asJsonObject.get("name").asString })
        // Back on the batch, its details are fetched again with the student the server added.
        screen.onBackPressedDispatcher.onBackPressed()
        assertTrue(screen.isFinishing)
        shadowOf(batch).receiveResult(screen.intent, shadowOf(screen).resultCode, null)
        // The batch detail still refreshes, so the student the server added shows in the summary.
        waitFor { summary.text.toString() == "Asha and Kiran" }
        assertEquals("Asha and Kiran", summary.text.toString())
    }

    @Test
    fun withoutTheContactsPermissionTheScreenCloses() {
        // Denied before opening, so the screen has to ask for the permission.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS)
        val (_, screen) = openFromBatch()
        // Simulates the system answering the request with a denial; -1 is
        // PackageManager.PERMISSION_DENIED.
        screen.onRequestPermissionsResult(31, arrayOf(Manifest.permission.READ_CONTACTS), intArrayOf(-1))
        assertTrue(screen.isFinishing)
        // The screen closes without loading any contacts.
        assertEquals(0, screen.list().count)
    }
}
