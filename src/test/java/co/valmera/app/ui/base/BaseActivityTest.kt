/*
 * Checks BaseActivity's message and loading helpers through TestScreen, a minimal subclass
 * launched by Robolectric. showMessage must produce a toast. showLoading and showProgress must
 * keep at most one progress dialog showing, with hideLoading closing it. The dialogs are read back
 * through ShadowDialog's latest dialog.
 */
package co.valmera.app.ui.base

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import co.valmera.app.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {

    /** A screen declared only in this test, themed like the app's screens. */
    class TestScreen : BaseActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme must be set before super.onCreate, because views inflated during creation
            // take their attributes from it.
            setTheme(R.style.AppTheme)
            super.onCreate(savedInstanceState)
        }
    }

    private fun start(): TestScreen {
        val intent = Intent(RuntimeEnvironment.getApplication(), TestScreen::class.java)
        // setup() runs the activity through create, start and resume, so the helpers are called on
        // a visible screen.
        return Robolectric.buildActivity(TestScreen::class.java, intent).setup().get()
    }

    @Test
    fun showMessageShowsTheTextInAToast() {
        val screen = start()
        screen.showMessage("Batch saved")
        // Idling runs the main-thread work that shows the toast before it is read.
        ShadowLooper.idleMainLooper()
        assertEquals("Batch saved", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun showLoadingShowsOneProgressDialogAndHideLoadingClosesIt() {
        val screen = start()
        screen.showLoading()
        // The latest dialog is the one showLoading opened.
        val first: Dialog? = ShadowDialog.getLatestDialog()
        assertNotNull(first)
        assertTrue(first!!.isShowing)

        // A second call replaces the first dialog rather than stacking another one.
        screen.showProgress()
        val second = ShadowDialog.getLatestDialog()
        // The first dialog is closed, and the newly latest one is the only one showing.
        assertFalse(first.isShowing)
        assertTrue(second.isShowing)

        screen.hideLoading()
        assertFalse(second.isShowing)
    }
}
