/*
 * Stand-in for the meeting host's preview card before sending (renamed us.zoom.proguard.BaseItemEntry): the card's kind.
 */
package us.zoom.proguard

abstract class BaseItemEntry {
    val entryClass: Class<out BaseItemEntry> get() = javaClass
}
