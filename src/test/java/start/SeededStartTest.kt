/*
 * Each test runs the app from its launcher intent with StartApp.reach, which logs in the seeded
 * tutor by phone and OTP until the home opens. The test then works the home at phone size against
 * the seeded server. The tests cover the batch list and opening a batch, the update sheet, the
 * upgrade sheet an empty state leads to, the recharge button, and removing this device in
 * Settings. Texts are read with StartApp.texts, so only views that are shown and have height
 * count.
 */
package start

import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import co.valmera.app.R
import co.valmera.app.ui.common.settings.SettingsActivity
import co.valmera.app.ui.tutor.batchdetails.BatchDetailsActivity
import co.valmera.app.ui.tutor.home.HomeActivity
import co.valmera.app.ui.tutor.smsrecharge.SmsRechargeActivity
import co.valmera.app.ui.tutor.upgradepro.UpgradeProTutorFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import testsupport.waitFor

/** The README start with the seed: the seeded tutor logs in and sees their batches on a phone-size home. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class SeededStartTest {

    @get:Rule val standIn = StandIn(seeded = true)

    @Test
    fun theSeededTutorLogsInAndSeesTheirBatchesWithoutAnError() {
        val home = StartApp.reach(standIn.server, "9876500001")

        assertTrue(home is HomeActivity)
        val shown = StartApp.texts(home.window.decorView)
        assertTrue(shown.containsAll(listOf("Class 10 Maths", "Class 12 Physics", "Biology Crash Course")))
        assertTrue(shown.none { it.startsWith("No organisation details") })
        // A hidden retry layout means the batch load did not fail.
        assertEquals(View.GONE, (home as HomeActivity).binding.llRetryLayoutNew.root.visibility)

        // A row opens its batch.
        val row = home.requireViewById<RecyclerView>(R.id.batchRecyclerView).getChildAt(0)
        // A nonzero height shows the row was laid out on the phone-size screen.
        assertTrue(row.height > 0)
        row.requireViewById<View>(R.id.llBatchItem).performClick()
        assertEquals(BatchDetailsActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
    }

    /**
     * The login stores the seeded tutor's plan: a free trial with no subscription. The seed's
     * optional update sheet closes first and the home goes on.
     */
    @Test
    fun theFreeTrialTutorsFirstBatchIsBehindTheUpgradeSheetAndRechargeIsAllowed() {
        // With no batches, the home shows its empty state, whose text is tapped below.
        standIn.server.batches.clear()
        val home = StartApp.reach(standIn.server, "9876500001") as HomeActivity
        // The update sheet appears on its own after the home opens; waiting for its view avoids
        // reading it before it inflates.
        waitFor { home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG)?.view != null }
        val close = home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG)!!.requireView().requireViewById<View>(R.id.closeButton)
        assertTrue(close.isShown)
        close.performClick()
        // Closing is asynchronous, so the test waits for the fragment to leave the manager.
        waitFor { home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG) == null }
        assertNull(home.supportFragmentManager.findFragmentByTag(HomeActivity.UPDATE_SHEET_TAG))

        // A tap on the words of the empty state, where the screen shows them.
        waitFor { "Add your first batch" in StartApp.texts(home.window.decorView) }
        val words = home.requireViewById<View>(R.id.emptyStateText)
        // The location in the window plus half the width and height gives the centre of the words.
        // A DOWN then an UP there is dispatched from the decor view, so whichever view is on top
        // at that point gets the tap.
        val at = IntArray(2).also { words.getLocationInWindow(it) }
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) home.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(0, 0, action, at[0] + words.width / 2f, at[1] + words.height / 2f, 0))
        // Walks every fragment and its child managers recursively, since the upgrade sheet may not
        // be at the top level.
        fun all(fm: FragmentManager): List<Fragment> = fm.fragments.flatMap { listOf(it) + all(it.childFragmentManager) }
        val sheet = { all(home.supportFragmentManager).firstOrNull { it is UpgradeProTutorFragment } }
        waitFor { sheet()?.view?.isShown == true }
        assertEquals(listOf("Upgrade to Pro", "This action needs the Pro plan.", "Close"), StartApp.texts(sheet()!!.requireView()))
        assertNull(shadowOf(home).nextStartedActivity)   // no create-batch screen
        sheet()!!.requireView().requireViewById<View>(R.id.btnUpgradeProClose).performClick()
        waitFor { sheet() == null }
        assertNull(sheet())

        // As the batch's live-class sheet opens the recharge
        val recharge = Robolectric.buildActivity(SmsRechargeActivity::class.java,
            Intent(home, SmsRechargeActivity::class.java).putExtra("live", true)).setup().get()
        // The free-trial tutor may still recharge: the button is enabled.
        assertTrue(recharge.requireViewById<Button>(R.id.btn_recharge_now).isEnabled)
    }

    /** The sign-in sends this device's id; Settings removes it on the server. */
    @Test
    fun theSeededTutorRemovesThisDeviceInSettings() {
        val app = standIn.app
        // Set before login so the sign-in sends this id and the server stores it under key 101.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "a1b2c3d4")
        val home = StartApp.reach(standIn.server, "9876500001")
        assertEquals(listOf("a1b2c3d4"), standIn.server.app.devices[101])
        home.requireViewById<View>(R.id.tv_drawer_settings).performClick()
        val settings = Robolectric.buildActivity(SettingsActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        assertTrue(settings.switchSms.isShown)   // the organisation sends SMS
        settings.requireViewById<View>(R.id.btn_remove_device).performClick()
        // Waits for both the server's list to empty and the toast to appear, as they arrive
        // separately.
        waitFor { standIn.server.app.devices[101]!!.isEmpty() && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(emptyList<String>(), standIn.server.app.devices[101])
        assertEquals(app.getString(R.string.appwide_device_removed), ShadowToast.getTextOfLatestToast())
    }
}
