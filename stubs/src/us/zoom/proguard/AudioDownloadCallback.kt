/*
 * Stand-in for the meeting host's voice-message download callback (renamed
 * us.zoom.proguard.AudioDownloadCallback).
 */
package us.zoom.proguard

import com.belrozo.videobox.view.mm.MMMessageItem

interface AudioDownloadCallback {
    fun onDownloadSuccess(finishedItem: MMMessageItem)
    fun onDownloadFailed(errorMessage: String, finishedItem: MMMessageItem)
}
