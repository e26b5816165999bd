/*
 * Stand-in for the meeting host's chat action handler (renamed us.zoom.proguard.ChatActionHandler): calls and meeting joins go to the meeting screen stand-in.
 */
package us.zoom.proguard

import android.content.Intent
import androidx.fragment.app.Fragment
import com.belrozo.videobox.ConfActivity
import us.zoom.libtools.utils.ZmMimeTypeUtils

class ChatActionHandler {
    fun onRequestPermissionsResult(fragment: Fragment, requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}
    fun callPhoneNumber(fragment: Fragment, number: String) {
        UrlUtils.openUrl(fragment.context, "tel:" + number)
    }
    fun joinMeeting(fragment: Fragment, number: Long, password: String, name: String) = joinMeetingByNumber(fragment, number.toString(), password, name)
    fun joinMeetingByNumber(fragment: Fragment, number: String, password: String, name: String) {
        val context = fragment.context ?: return
        context.startActivity(Intent(context, ConfActivity::class.java).putExtra(ConfActivity.EXTRA_MEETING_ID, number).putExtra(ConfActivity.EXTRA_USER_NAME, name))
    }
    fun handleMeetingNoMenuItem(fragment: Fragment, item: MeetingNoMenuItem?, meetingNo: String?) {
        val number = meetingNo ?: return
        when (item?.action) {
            0 -> joinMeetingByNumber(fragment, number, "", "")
            1 -> callPhoneNumber(fragment, number)
            2 -> ZmMimeTypeUtils.copyText(fragment.context, number)
        }
    }
}
