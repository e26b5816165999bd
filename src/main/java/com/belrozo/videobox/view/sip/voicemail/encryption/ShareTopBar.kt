/*
 * Shows the share top bar with cancel and approve buttons inside the encryption confirm fragment.
 * Cancel hands back to the fragment and approve asks the view model to approve. Two view model
 * flags drive the buttons through observers bound to the fragment's view lifecycle: loading
 * disables cancel and swaps approve for a spinning loading image, while revoking disables approve.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.LoadingViewHelper
import us.zoom.proguard.TopBarHost
import us.zoom.proguard.ViewStyleHelper
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class ShareTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), TopBarHost, View.OnClickListener {
    private val cancelButton: Button

    private val approveButton: Button

    private val loadingView: ImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.zm_encrypt_data_share_top_bar, this)
        // Fields are assigned before initViewModel because an observer may run as soon as it
        // subscribes with an active lifecycle owner, and it touches these views.
        cancelButton = requireViewById(R.id.btnCancel)
        cancelButton.setOnClickListener(this)
        approveButton = requireViewById(R.id.btnApprove)
        approveButton.setOnClickListener(this)
        loadingView = requireViewById(R.id.ivReviewLoading)
        initViewModel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnCancel -> {
                confirmFragment.cancel()
            }
            R.id.btnApprove -> {
                viewModel.approve()
            }
        }
    }

    override fun setStyle(style: Int) {
        ViewStyleHelper.applyStyle(this, style)
    }

    private fun initViewModel() {
        viewModel.loading()
            .observe(confirmFragment.viewLifecycleOwner) { loading ->
                cancelButton.isEnabled = !loading
                if (loading) {
                    approveButton.isInvisible = true
                    LoadingViewHelper.startLoading(loadingView)
                } else {
                    approveButton.isVisible = true
                    LoadingViewHelper.stopLoading(loadingView)
                }
            }
        // Visibility and enabled state are set separately, so approve can reappear after loading
        // yet stay disabled while revoking is true.
        viewModel.revoking()
            .observe(confirmFragment.viewLifecycleOwner) { revoking ->
                approveButton.isEnabled = !revoking
            }
    }
}
