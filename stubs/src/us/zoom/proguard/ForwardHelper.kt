/*
 * Stand-in for the meeting host's forward helper (renamed us.zoom.proguard.ForwardHelper): the contact picker is not part of the pieces.
 */
package us.zoom.proguard

import android.os.Bundle
import androidx.fragment.app.Fragment

object ForwardHelper {
    @JvmStatic fun showForwardPicker(fragment: Fragment, args: Bundle, textOnly: Boolean, includeSelf: Boolean, myNotes: Boolean,
        flags: Int, single: Boolean, requestCode: Int, multi: Boolean, multipleFiles: Boolean) {}
    @JvmStatic fun createActionHandler(meeting: Boolean): ChatActionHandler = ChatActionHandler()
}
