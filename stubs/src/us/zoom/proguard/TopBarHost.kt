/*
 * Stand-in for the meeting host's voicemail-encryption top bar contract (renamed us.zoom.proguard.TopBarHost):
 * a bar knows its confirm screen and view model; the screen hands it its style, the count selected and its state.
 */
package us.zoom.proguard

import com.belrozo.videobox.view.sip.voicemail.encryption.ZMEncryptDataConfirmFragment

interface TopBarHost {
    val confirmFragment: ZMEncryptDataConfirmFragment
    val viewModel: EncryptDataViewModel
    fun setStyle(style: Int) {}
    fun onSelectedCountChanged(selectedCount: Int) {}
    fun applyState(state: Int) {}
}
