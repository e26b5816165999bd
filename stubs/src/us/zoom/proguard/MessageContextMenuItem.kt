/*
 * Stand-in for the meeting host's message menu row (renamed us.zoom.proguard.MessageContextMenuItem): label, action code, text colour and extra data.
 */
package us.zoom.proguard

class MessageContextMenuItem @JvmOverloads constructor(val label: String, val action: Int, val textColor: Int = 0, val extraData: Any? = null) {
    override fun toString(): String = label
}
