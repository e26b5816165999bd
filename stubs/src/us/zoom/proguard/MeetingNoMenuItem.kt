/*
 * Stand-in for the meeting host's menu row (renamed us.zoom.proguard.MeetingNoMenuItem): a label and its action code.
 */
package us.zoom.proguard

class MeetingNoMenuItem(val label: String, val action: Int) {
    override fun toString(): String = label
}
