/*
 * Adds a collaborator with role 4 to the controller and listens for results under
 * "REQUEST_KEY_SHARE_WB". It then shows the permission dialog twice for that user. Choosing Editor
 * must store role 2, hand 2 back under RESULT_USER_ROLE and dismiss the dialog. Shown again with
 * role 2, Remove must delete the user from the controller and set RESULT_IS_REMOVE in the next
 * result. Each result replaces `result`, so the final check reads the bundle sent by Remove.
 */
package com.belrozo.annotate.share

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.belrozo.annotate.AnnoUtil
import com.belrozo.annotate.protos.AnnotationProtos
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
import testsupport.StandIn
import us.zoom.videomeetings.R

/** Per-user roles: the collaborator's role is checked; a tap changes it in the core and hands it back; Remove removes. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class ZmWhiteboardPermissionDialogTest {
    @get:Rule val standIn = StandIn()

    @Test
    fun changeAndRemoveACollaborator() {
        val intent = Intent(RuntimeEnvironment.getApplication(), ConfActivity::class.java)
            .putExtra(ConfActivity.EXTRA_MEETING_ID, "901").putExtra(ConfActivity.EXTRA_WHITEBOARD, true)
        val activity = Robolectric.buildActivity(ConfActivity::class.java, intent).setup().get()
        val fm = activity.supportFragmentManager
        val core = AnnoUtil.getAnnoUIControllerMgr()!!
        core.addUser(AnnotationProtos.AnnoUserInfo("u2", "Tutor Tia", "", "", 4, 12, 0, 1))
        var result: Bundle? = null
        // Registered before the dialog is shown, with the activity as lifecycle owner, so results
        // sent during the clicks reach `result`.
        fm.setFragmentResultListener("REQUEST_KEY_SHARE_WB", activity) { _, b -> result = b }
        // The user passed to the dialog carries the same id and role as the one added to the
        // controller, which is why role 4 shows the viewer check.
        val user = AnnotationProtos.CloudWBUser.newBuilder().setId("u2").setName("Tutor Tia").setRole(4).build()

        ZmWhiteboardPermissionDialog.show(fm, user, 4)
        var view = (fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME) as ZmWhiteboardPermissionDialog).requireView()
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.ivViewerCheck)!!.visibility)
        view.findViewById<View>(R.id.llEditor)!!.performClick()
        ShadowLooper.idleMainLooper()
        // single also proves that the role change did not duplicate the user.
        assertEquals(2, core.users.single { it.id == "u2" }.role)
        assertEquals(2, result!!.getInt(ZmWhiteboardPermissionDialog.RESULT_USER_ROLE))
        assertNull(fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME))

        // A copy with role 2 keeps the dialog in step with the role the controller now holds.
        ZmWhiteboardPermissionDialog.show(fm, user.toBuilder().setRole(2).build(), 2)
        view = (fm.findFragmentByTag(ZmWhiteboardPermissionDialog.TAG_NAME) as ZmWhiteboardPermissionDialog).requireView()
        view.findViewById<View>(R.id.llRemove)!!.performClick()
        ShadowLooper.idleMainLooper()
        // count rather than single, because the user is expected to be gone entirely.
        assertEquals(0, core.users.count { it.id == "u2" })
        assertEquals(true, result!!.getBoolean(ZmWhiteboardPermissionDialog.RESULT_IS_REMOVE))
    }
}
