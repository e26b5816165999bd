/*
 * Wraps a permission request's code, permissions and grant results in an event tagged
 * SINK_REMINDER_MESSAGE, and when run on a reminders fragment it forwards them to that fragment's
 * dispatcher. Any other UI element is ignored.
 */
package com.belrozo.videobox.view.mm

import us.zoom.core.event.EventAction
import us.zoom.core.event.IUIElement

class ReminderMessageAction(
    private val requestCode: Int,
    private val permissions: Array<String>,
    private val grantResults: IntArray,
) : EventAction("SINK_REMINDER_MESSAGE") {

    override fun run(ui: IUIElement) {
        if (ui is MMRemindersFragment) {
            MMRemindersFragment.dispatchPermissionResult(
                fragment = ui,
                requestCode = requestCode,
                permissions = permissions,
                grantResults = grantResults,
            )
        }
    }
}
