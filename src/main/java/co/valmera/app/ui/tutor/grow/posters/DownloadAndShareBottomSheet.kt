/*
 * Bottom sheet offering download, share-image, WhatsApp and share-link actions, forwarding each
 * tap to the host activity through OnClickShareListener. onCreateView finds the host, then
 * onViewCreated sets share-image visibility from it and wires the buttons; each action button
 * dismisses the sheet before calling back.
 */
package co.valmera.app.ui.tutor.grow.posters

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import co.valmera.app.ui.base.BaseBottomSheetDialogFragment
import extensions.visibilityOf as visibleOrGone
import app.ui.binding.DownloadAndShareBottomSheetBinding

class DownloadAndShareBottomSheet : BaseBottomSheetDialogFragment() {
    interface OnClickShareListener {
        fun onDownloadImage()
        fun onShareImage()
        fun onWhatsAppShare()
        fun onShareLink()
        fun isSharingDisabled(): Boolean
    }

    /**
     * Stays null when the host activity does not implement the interface; taps then only dismiss
     * the sheet.
     */
    private var listener: OnClickShareListener?=null
    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: DownloadAndShareBottomSheetBinding

    companion object Factory {
        fun create():DownloadAndShareBottomSheet = DownloadAndShareBottomSheet()
    }

    private fun onCloseClick(view: View){
        dismiss()
    }

    private fun onDownloadClick(view: View){
        // Dismissal comes first, so the sheet is already closing when the host handles the
        // request.
        dismiss()
        listener?.onDownloadImage()
    }

    private fun onShareImageClick(view: View){
        dismiss()
        listener?.onShareImage()
    }
    private fun onWhatsAppClick(view: View){
        dismiss()
        listener?.onWhatsAppShare()
    }

    private fun onShareLinkClick(view: View){
        dismiss()
        listener?.onShareLink()
    }

    // The share-image option is shown only while sharing is not disabled
    private fun updateVisibility(){
        // With no listener the safe calls yield null rather than false, so the result then depends
        // on how visibleOrGone treats null.
        binding.shareImageButton.visibility = listener?.isSharingDisabled()?.not().visibleOrGone()
        binding.shareImageLabel.visibility = listener?.isSharingDisabled()?.not().visibleOrGone()
    }

    private fun setClickListeners() {
        binding.closeButton.setOnClickListener { onCloseClick(it) }
        binding.downloadButton.setOnClickListener { onDownloadClick(it) }
        binding.shareImageButton.setOnClickListener { onShareImageClick(it) }
        binding.whatsAppButton.setOnClickListener { onWhatsAppClick(it) }
        binding.shareLinkButton.setOnClickListener { onShareLinkClick(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DownloadAndShareBottomSheetBinding.inflate(inflater, container, false)
        (activity as? OnClickShareListener)?.let { listener = it }
        return binding.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after onCreateView has captured the listener, so visibility reflects the host's
        // answer.
        updateVisibility()
        setClickListeners()
    }
}
