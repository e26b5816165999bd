/*
 * Stand-in for the meeting host's remind-me sheet (com.belrozo.videobox.view.mm.RemindMeSheetFragment): its actions.
 */
package com.belrozo.videobox.view.mm

import androidx.fragment.app.DialogFragment

open class RemindMeSheetFragment : DialogFragment() {
    enum class Action { SET, EDIT, RESCHEDULE }
}
