/*
 * Stand-in for the meeting host's picture-ready notice (renamed us.zoom.proguard.OnImageReadyCallback).
 */
package us.zoom.proguard

interface OnImageReadyCallback {
    fun onImageReady(entry: AbstractImageItemEntry)
}
