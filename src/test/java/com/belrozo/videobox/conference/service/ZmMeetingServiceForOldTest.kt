/*
 * Tests the meeting service that the mainboard registers once the meeting screen starts. The
 * mainboard, under "videobox", and ZmServiceLocator must return the very same instance. Motion
 * events passed to the service hide or show the meeting toolbar, and a shown toolbar hides again
 * after TOOLBAR_HIDE_DELAY. The toolbar's share button opens the share sheet through the service
 * and toggles sharing. doServiceAction starts ConfService. The mainboard and the component manager
 * are reset before each test, and the mainboard after it.
 */
package com.belrozo.videobox.conference.service

import android.content.Intent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.belrozo.videobox.ConfActivity
import com.belrozo.videobox.ConfService
import com.belrozo.videobox.confapp.component.ZMConfComponentMgr
import com.belrozo.videobox.confapp.meeting.actionsheet.ShareActionSheet
import com.belrozo.videobox.mainboard.Mainboard
import com.belrozo.videobox.share.model.ShareContentViewType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import testsupport.StandIn
import us.zoom.module.api.meeting.IZmMeetingServiceForOld
import us.zoom.proguard.ShareUtils
import us.zoom.proguard.ZmServiceLocator
import us.zoom.videomeetings.R
import java.util.concurrent.TimeUnit

/** The meeting module's service, routed by the mainboard the meeting screen starts, drives the meeting screen. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmMeetingServiceForOldTest {
    @get:Rule val standIn = StandIn()

    @Before fun start() { Mainboard.getMainboard().reset(); ZMConfComponentMgr.getInstance().reset() }
    @After fun stop() = Mainboard.getMainboard().reset()

    /**
     * Builds a move event in which only y varies. Down time, event time, x and meta state are all
     * zero.
     */
    private fun swipe(y: Float) = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0f, y, 0)

    @Test
    fun routedServiceShowsToolbarAndShareSheet() {
        val activity = Robolectric.buildActivity(ConfActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java).putExtra(ConfActivity.EXTRA_MEETING_ID, "901"))
            .setup().get()
        // The service exists only after the meeting activity has gone through setup. That is why
        // the lookup comes after the activity is built.
        val service = Mainboard.getMainboard().getService("videobox", "IZmMeetingServiceForOld") as IZmMeetingServiceForOld
        assertSame(service, ZmServiceLocator.getInstance().getService(IZmMeetingServiceForOld::class.java))

        val toolbar = activity.requireViewById<View>(R.id.confToolbar)
        // With the same third argument of 200, y = 40 hides the toolbar and the call reports true.
        assertTrue(service.handleMotionEvent(activity, swipe(40f), 200f))   // up past the threshold: hidden
        assertFalse(toolbar.isShown || service.isToolbarShowing(activity))
        // y = 300 shows the toolbar again and starts the delayed hide.
        service.handleMotionEvent(activity, swipe(300f), 200f)               // down: shown, hides after the delay
        assertTrue(toolbar.isShown)
        // Advancing the virtual clock by exactly the delay runs the posted hide.
        ShadowLooper.idleMainLooper(ConfActivity.TOOLBAR_HIDE_DELAY, TimeUnit.MILLISECONDS)
        assertFalse(toolbar.isShown)
        // With the application context instead of the meeting activity, the service does not
        // handle the event and returns false.
        assertFalse(service.handleMotionEvent(RuntimeEnvironment.getApplication(), swipe(300f), 200f))

        val share = activity.requireViewById<Button>(R.id.zm_conf_toolbar_share)
        share.performClick()                                                  // the share sheet, through the service
        // The sheet's root view holds the option rows as direct children, and picking "Website
        // URL" selects the web-view share type.
        val sheet = activity.supportFragmentManager.findFragmentByTag(ShareActionSheet::class.java.name)!!.requireView() as ViewGroup
        (0 until sheet.childCount).map { sheet.getChildAt(it) as TextView }.first { it.text == "Website URL" }.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(ShareContentViewType.WebView, ShareUtils.getShareViewType())
        assertEquals("Stop share", share.text.toString())
        // A second tap while sharing stops the share. The type returns to None and the label
        // returns to "Share".
        share.performClick()
        assertEquals(ShareContentViewType.None, ShareUtils.getShareViewType())
        assertEquals("Share", share.text.toString())

        service.doServiceAction()
        // The service start is recorded on the application's shadow, not on the activity's.
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedService
        assertEquals(ConfService::class.java.name, started.component?.className)
        assertEquals("args", started.getStringExtra("args"))
    }
}
