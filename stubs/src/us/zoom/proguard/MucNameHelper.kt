/*
 * Stand-in for the meeting host's group-name text (renamed us.zoom.proguard.MucNameHelper): fills the
 * "%s" of a format with the first members' names.
 */
package us.zoom.proguard

import android.widget.TextView
import com.belrozo.videobox.ptapp.IMProtos

object MucNameHelper {
    @JvmStatic
    fun displayMembers(list: IMProtos.MucNameList?, count: Int, view: TextView?, names: List<String>?, withMe: Boolean, format: String) {
        view?.text = format.replace("%s", (names ?: emptyList()).take(count).joinToString(", "))
    }
}
