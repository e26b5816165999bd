/*
 * Stand-in for the meeting host's outer listener of the meeting core's callbacks (com.belrozo.videobox.conference.jni.IZmConfCallback):
 * the avatar and face-makeup downloads.
 */
package com.belrozo.videobox.conference.jni

interface IZmConfCallback {
    fun onCustom3DAvatarAllElementsInAvatarDownloaded(result: Boolean, type: Int, index: Int) {}
    fun onCustom3DAvatarAllElementsInDefaultComponentDownloaded(result: Boolean) {}
    fun onFaceMakeupDataDownloaded(result: Boolean, type: Int, index: Int, category: Int) {}
}
