/*
 * Stand-in for the meeting host's releasable part of a messenger instance (renamed us.zoom.proguard.IReleasable).
 */
package us.zoom.proguard

interface IReleasable {
    fun release()
}
