/*
 * Stand-in for the meeting host's edited-message facts (renamed us.zoom.proguard.MsgEditedMeta).
 */
package us.zoom.proguard

class MsgEditedMeta(private val update: Boolean, private val newLabel: Boolean) {
    fun isUpdate(): Boolean = update
    fun useNewLabel(): Boolean = newLabel
}
