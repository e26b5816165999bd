/*
 * Tests of turning a group chat into a channel. open() puts the group in a fresh messenger core
 * and launches the screen from a fragment attached to a host activity. It builds the started
 * intent as a SimpleActivity and idles the looper. Typing a name enables Convert. One test saves a
 * trimmed name to the group, turns isMuc off and finishes with RESULT_OK. The other refuses a name
 * another channel already has, shows a toast and leaves the group unchanged.
 */
package com.belrozo.videobox.view.mm

import android.app.Activity
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.belrozo.videobox.SimpleActivity
import com.belrozo.videobox.ptapp.IMProtos
import com.belrozo.videobox.ptapp.mm.ZoomGroup
import com.belrozo.videobox.ptapp.mm.ZoomMessenger
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import us.zoom.proguard.MessengerInst
import us.zoom.uicommon.activity.ZMActivity
import us.zoom.videomeetings.R

/** A group chat opened through MMConvertToChannelFragment.launch becomes a channel under the typed name. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class MMConvertToChannelFragmentTest {
    @get:Rule val standIn = StandIn()

    /**
     * One group object is shared with the core, so the tests read its properties directly after
     * the screen changes them. Its member names make up the description text.
     */
    private val group = ZoomGroup("g1@conference", IMProtos.GroupProperty(null, "Class 10 doubts", null, true), listOf("Asha Rao", "Ravi"))

    private fun open(): SimpleActivity {
        MessengerInst.core = ZoomMessenger()
        MessengerInst.core.groups[group.groupID] = group
        val host = Robolectric.buildActivity(ZMActivity::class.java).setup().get()
        // launch needs a fragment, so a plain one is added with commitNow and is attached before
        // launch runs.
        val caller = Fragment()
        host.supportFragmentManager.beginTransaction().add(caller, "caller").commitNow()
        MMConvertToChannelFragment.launch(caller, group.groupID, 7)
        val screen = Robolectric.buildActivity(SimpleActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // Lets the screen finish loading the group before the tests read its views.
        shadowOf(Looper.getMainLooper()).idle()
        return screen
    }

    @Test
    fun convertsGroupChatToNamedChannel() {
        val screen = open()
        assertTrue(screen.requireViewById<TextView>(R.id.descText).text.contains("Asha Rao, Ravi"))
        val convert = screen.requireViewById<Button>(R.id.btnConvert)
        // Convert starts disabled while the name field is empty.
        assertFalse(convert.isEnabled)

        // The surrounding spaces are trimmed, so the saved name is "Maths doubts".
        screen.requireViewById<EditText>(R.id.editChatTopic).setText("  Maths doubts ")
        assertTrue(convert.isEnabled)
        convert.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Maths doubts", group.groupProperty!!.name)
        assertFalse(group.isMuc)
        assertTrue(screen.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
    }

    @Test
    fun refusesNameOfAnotherChannel() {
        val screen = open()
        // A second group, with its last flag false, already has the name. It is added after the
        // screen opened, so the name check reads the core when Convert is clicked.
        MessengerInst.core.groups["c2@conference"] = ZoomGroup("c2@conference", IMProtos.GroupProperty("Maths doubts", null, null, false))
        screen.requireViewById<EditText>(R.id.editChatTopic).setText("Maths doubts")
        screen.requireViewById<Button>(R.id.btnConvert).performClick()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("A channel with this name already exists", ShadowToast.getTextOfLatestToast())
        assertTrue(group.isMuc)
        assertFalse(screen.isFinishing)
    }
}
