/*
 * Stand-in for the meeting host's contact decoration facts (renamed us.zoom.proguard.BuddyMetaInfo):
 * what decides the label beside a sender's name.
 */
package us.zoom.proguard

class BuddyMetaInfo(
    val isDecorated: Boolean = true,
    val isApp: Boolean = false,
    val isGuestRole: Boolean = false,
    val isGuestAccount: Boolean = false,
    /** 1: deactivated, 2: deleted. */
    val status: Int = 0,
    val isExternal: Boolean = false,
    val isZoomRoom: Boolean = false,
)
