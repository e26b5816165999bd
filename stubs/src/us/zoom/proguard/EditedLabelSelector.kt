/*
 * Stand-in for the meeting host's choice of the edited label's wording (renamed us.zoom.proguard.EditedLabelSelector):
 * the new wording where the messenger allows editing, the old one otherwise.
 */
package us.zoom.proguard

object EditedLabelSelector {
    @JvmStatic fun select(newLabel: Int, oldLabel: Int, inst: BaseMessengerInst): Int =
        if (inst.zoomMessenger?.e2eGetCanEditMessage() == true) newLabel else oldLabel
}
