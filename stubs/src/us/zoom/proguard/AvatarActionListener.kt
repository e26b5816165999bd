/*
 * Stand-in for the meeting host's avatar event listener (renamed us.zoom.proguard.AvatarActionListener).
 */
package us.zoom.proguard

interface AvatarActionListener {
    fun onAvatarApplied(item: AvatarItem)
    fun launchCreateAvatarUI(item: AvatarItem?)
    fun onAvatarRemoved(item: AvatarItem)
}
