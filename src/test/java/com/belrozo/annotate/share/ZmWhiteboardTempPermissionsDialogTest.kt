/*
 * Shows the temporary permissions dialog with role 4 and checks that only the viewer row is
 * marked. Invite editor must set the controller's tempUsersRole to 2, hand 2 back under
 * RESULT_TEMP_USER_ROLE and close the dialog. After the user's own role is set to 4, a second
 * dialog's Invite commenter is refused: tempUsersRole stays 2 and a toast reports the failure.
 */
package com.belrozo.annotate.share

import android.content.Intent
import android.view.View
import com.belrozo.annotate.AnnoUtil
import com.belrozo.videobox.ConfActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import testsupport.StandIn
import us.zoom.videomeetings.R

/** Temporary roles: the current role is checked; a tap sets the role in the core and hands it back; a viewer is refused. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardTempPermissionsDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun tapSetsTheTemporaryRole() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        // Starts at -1 so that reading 2 later proves the listener actually ran.
        var handedBack = -1
        // Registered before the dialog opens, so the first tap's result reaches handedBack.
        fm.setFragmentResultListener("REQUEST_KEY_SHARE_WB", activity) { _, b -> handedBack = b.getInt(ZmWhiteboardTempPermissionsDialog.RESULT_TEMP_USER_ROLE) }
        ZmWhiteboardTempPermissionsDialog.show(fm, 4)
        var view = (fm.findFragmentByTag(ZmWhiteboardTempPermissionsDialog.TAG_NAME) as ZmWhiteboardTempPermissionsDialog).requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivViewerCheck)!!.visibility)
        assertEquals(View.GONE, view.findViewById<View>(R.id.ivEditorCheck)!!.visibility)

        view.findViewById<View>(R.id.llInviteEditor)!!.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(2, AnnoUtil.getAnnoUIControllerMgr()!!.tempUsersRole)
        assertEquals(2, handedBack)
        assertNull(fm.findFragmentByTag(ZmWhiteboardTempPermissionsDialog.TAG_NAME))

        AnnoUtil.getAnnoUIControllerMgr()!!.setUserRole(4)
        // Shown with 2 so the dialog's current selection matches the role the controller now
        // holds.
        ZmWhiteboardTempPermissionsDialog.show(fm, 2)
        view = (fm.findFragmentByTag(ZmWhiteboardTempPermissionsDialog.TAG_NAME) as ZmWhiteboardTempPermissionsDialog).requireView()
        view.findViewById<View>(R.id.llInviteCommentor)!!.performClick()
        // The asserts follow the tap without idling, so the refusal and its toast must happen
        // during the click.
        assertEquals(2, AnnoUtil.getAnnoUIControllerMgr()!!.tempUsersRole)
        assertEquals("Something went wrong. Try again later.", ShadowToast.getTextOfLatestToast())
    }
}
