/*
 * Loads a user's profile through the presenter at creation and builds the header and tab strip
 * when the presenter calls showTabs back. Button clicks pass the intent's user id to the
 * presenter. Its callbacks (image updated or removed, active state changed, student deleted)
 * update the cached profile, the isActive field and the views. selectTab bolds the chosen label
 * and swaps the page fragment in the container, or shows a placeholder for a key tabPage does not
 * know. The tab pages report back through onNameChanged and setProgressVisible.
 */
package co.valmera.app.ui.common.userprofile

import android.app.Activity
import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.studentprofile.StudentProfileMvpPresenter
import app.studentprofile.StudentProfileMvpView
import co.valmera.app.R
import co.valmera.app.data.model.studentprofile.Tab
import co.valmera.app.data.model.studentprofile.TabsResponseModel
import co.valmera.app.ui.base.BaseActivity
import co.valmera.app.utils.AppConstants
import co.valmera.app.utils.ImageUtils

/**
 * A user's profile, opened with EXTRA_USER_ID (the id as text; a student's row in the batch detail
 * opens it): the header (name, picture, active state) with changing or removing the picture, and
 * for a tutor viewing a student, activating or deactivating and deleting the student
 * ([presenter]); then the profile's tabs in the server's order, EXTRA_OPEN_TAB (a tab's key)
 * selected. A deleted student closes the screen with RESULT_OK.
 */
class UserProfileActivity : BaseActivity(), StudentProfileMvpView,
    co.valmera.app.ui.common.userprofile.infofragment.InfoFragment.OnFragmentInteractionListener,
    co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment.ProgressVisibilityListener {

    /**
     * Set by the injection call in onCreate; attachView and every listener use it after that, so
     * injection must stay the first step after super.onCreate.
     */
    lateinit var presenter: StudentProfileMvpPresenter<StudentProfileMvpView>

    /**
     * -1 when EXTRA_USER_ID is missing or not a number; that -1 is still passed to the presenter
     * as is.
     */
    private var userId: Int = -1
    /**
     * -1 until showTabs, then the server's value; showActiveState shows no status text for
     * anything but 1 or 0, and the toggle sends whatever value is held here.
     */
    private var isActive: Int = -1
    /**
     * The last response from showTabs, null before it; later callbacks change its name, image and
     * active state so it stays in step with the views.
     */
    private var profile: TabsResponseModel.TabsResponse? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectUserProfileActivity(this)
        setContentView(R.layout.layout_user_profile)
        // The extra is text, so "42" gives 42 while "abc" or a missing extra gives -1.
        userId = intent.getStringExtra(EXTRA_USER_ID)?.toIntOrNull() ?: -1
        // Attached before any click listener or fetch, so presenter callbacks always find a view.
        presenter.attachView(this)

        requireViewById<Button>(R.id.btn_change_photo).setOnClickListener {
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_PHOTO_REQUEST)
        }
        // Same presenter call as a picked photo, with an empty string in place of the picked URI.
        requireViewById<Button>(R.id.btn_remove_photo).setOnClickListener { presenter.updateProfileImage("", userId) }
        requireViewById<Button>(R.id.btn_toggle_active).setOnClickListener {
            // Prefers the student id from the loaded metaData; before showTabs, or with no
            // metaData, it falls back to userId and sends isActive -1.
            presenter.toggleActiveStatus(profile?.metaData?.studentId ?: userId, isActive)
        }
        requireViewById<Button>(R.id.btn_delete_student).setOnClickListener { presenter.deleteStudent(userId) }
        // Fetched last, after every listener is in place.
        presenter.fetchTabs(userId)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val picked = data?.data
        // All three must hold: this request, a confirmed pick and a URI; a cancelled pick or one
        // without data does nothing.
        if (requestCode == PICK_PHOTO_REQUEST && resultCode == Activity.RESULT_OK && picked != null)
            presenter.updateProfileImage(picked.toString(), userId)
    }

    override fun onDestroy() {
        // Detached before super.onDestroy so no presenter callback reaches a destroyed screen.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showTabs(tabsResponse: TabsResponseModel.TabsResponse) {
        profile = tabsResponse
        isActive = tabsResponse.isActive
        requireViewById<TextView>(R.id.tv_profile_name).text = tabsResponse.name
        ImageUtils.setProfileImage(requireViewById(R.id.iv_profile), tabsResponse.imageUrl, tabsResponse.name)
        // A tutor manages a student's profile; anyone else only sees it.
        val manages = presenter.isTeacher() && tabsResponse.metaData?.type == AppConstants.UserType2.STUDENT.value
        requireViewById<View>(R.id.btn_toggle_active).visibility = if (manages) View.VISIBLE else View.GONE
        requireViewById<View>(R.id.btn_delete_student).visibility = if (manages) View.VISIBLE else View.GONE
        // Runs after isActive is set from the response, so status text and toggle label match it.
        showActiveState()

        val tabs = tabsResponse.tabs
        val tabsView = requireViewById<LinearLayout>(R.id.ll_profile_tabs)
        // Cleared so a second showTabs does not duplicate labels; label i is always tabs[i], which
        // selectTab relies on when it bolds by index.
        tabsView.removeAllViews()
        tabs.forEach { tab ->
            tabsView.addView(TextView(this).apply {
                text = tab.name
                setPadding(0, 16, 40, 16)
                setOnClickListener { selectTab(tab) }
            })
        }
        // A missing or unknown key falls back to the first tab, e.g. EXTRA_OPEN_TAB "fees" with
        // tabs [info, batches] opens info; with no tabs nothing is selected.
        val openTab = intent.getStringExtra(EXTRA_OPEN_TAB)
        (tabs.firstOrNull { it.key == openTab } ?: tabs.firstOrNull())?.let { selectTab(it) }
    }

    /** Shows [tab]: its page when this build has it, else its name with a note. */
    private fun selectTab(tab: Tab) {
        val tabsView = requireViewById<LinearLayout>(R.id.ll_profile_tabs)
        // Compares by identity (===), so only the label at the same index as the clicked Tab
        // object turns bold and all others turn normal.
        profile?.tabs?.forEachIndexed { index, t ->
            (tabsView.getChildAt(index) as? TextView)?.setTypeface(null, if (t === tab) Typeface.BOLD else Typeface.NORMAL)
        }
        val page = tabPage(tab)
        val placeholder = requireViewById<TextView>(R.id.tv_profile_tab_placeholder)
        placeholder.visibility = if (page == null) View.VISIBLE else View.GONE
        // The text is filled even when the placeholder is hidden; it only shows for a tab with no
        // page.
        placeholder.text = getString(R.string.profile_tab_not_built, tab.name)
        val shown = supportFragmentManager.findFragmentById(R.id.fl_profile_tab)
        val transaction = supportFragmentManager.beginTransaction()
        // With no page the shown fragment is removed so the previous tab's page does not stay
        // under the placeholder; with nothing shown the transaction is empty.
        if (page != null) transaction.replace(R.id.fl_profile_tab, page) else if (shown != null) transaction.remove(shown)
        // commitNow applies the change at once, so the next findFragmentById sees it; each
        // selection, even of the same tab, builds a new page.
        transaction.commitNow()
    }

    /** The page of a tab, by its key; null for a tab this build does not show. */
    private fun tabPage(tab: Tab): Fragment? = when (tab.key) {
        "info" -> co.valmera.app.ui.common.userprofile.infofragment.InfoFragment.newInstance(profile?.metaData, tab)
        "courses" -> co.valmera.app.ui.common.userprofile.coursesfragment.CoursesFragment.newInstance(profile?.metaData, tab)
        "batches" -> co.valmera.app.ui.common.userprofile.batchprogress.BatchProgressFragment.newInstance(profile?.metaData, tab)
        "payments" -> co.valmera.app.ui.common.userprofile.paymentsfragment.PaymentsFragment.create(profile?.metaData, tab)
        "assignments" -> co.valmera.app.ui.common.userprofile.assignmentfragment.AssignmentFragment.newInstance(profile?.metaData, tab)
        "performance" -> co.valmera.app.ui.common.userprofile.performancefragment.PerformanceFragment.newInstance(profile?.metaData, tab)
            .apply { isReadyForSetup = true }
        else -> null
    }

    /** The batches tab's progress view: shown while the tab shows its empty state. */
    override fun setProgressVisible(isVisible: Boolean) {
        // Only the visibility changes; the batches page decides when.
        requireViewById<View>(R.id.pb_profile_tab).visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /** The info tab's name field, as loaded or edited, is the header's name. */
    override fun onNameChanged(name: String) {
        // Kept in the cached profile too, so later image callbacks draw the placeholder with the
        // new name.
        profile?.name = name
        requireViewById<TextView>(R.id.tv_profile_name).text = name
    }

    private fun showActiveState() {
        // 1 and 0 have texts; any other value, such as -1 before loading, clears the status text.
        requireViewById<TextView>(R.id.tv_profile_status).text = when (isActive) {
            1 -> getString(R.string.profile_active)
            0 -> getString(R.string.profile_inactive)
            else -> null
        }
        // Every value other than 1 labels the button as making the student active.
        requireViewById<Button>(R.id.btn_toggle_active)
            .setText(if (isActive == 1) R.string.profile_make_inactive else R.string.profile_make_active)
    }

    override fun onProfileImageRemoved() {
        // Clears the cached URL as well, so the cache matches the view.
        profile?.imageUrl = null
        ImageUtils.setProfileImage(requireViewById<ImageView>(R.id.iv_profile), null, profile?.name)
        showToast(getString(R.string.profile_photo_removed))
    }

    override fun onImageUpdated(imageUrl: String?) {
        profile?.imageUrl = imageUrl
        ImageUtils.setProfileImage(requireViewById<ImageView>(R.id.iv_profile), imageUrl, profile?.name)
        showToast(getString(R.string.profile_photo_updated))
    }

    override fun onActiveStatusChanged(isActive: Int) {
        // Both the field and the cache take the new value, so the next toggle sends it.
        this.isActive = isActive
        profile?.isActive = isActive
        showActiveState()
    }

    override fun onStudentDeleted() {
        showToast(getString(R.string.profile_student_deleted))
        // RESULT_OK before finish lets the opening screen react to the deletion.
        setResult(Activity.RESULT_OK)
        finish()
    }

    companion object {
        const val EXTRA_USER_ID = "EXTRA_USER_ID"
        const val EXTRA_OPEN_TAB = "EXTRA_OPEN_TAB"
        /**
         * Request code for the image picker; onActivityResult matches on it.
         */
        private const val PICK_PHOTO_REQUEST = 4101
    }
}
