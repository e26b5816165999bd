/*
 * Stand-in for the meeting host's menu row (renamed us.zoom.proguard.LinkMenuItem): a label and its action code.
 */
package us.zoom.proguard

class LinkMenuItem(val label: String, val action: Int) {
    override fun toString(): String = label
}
