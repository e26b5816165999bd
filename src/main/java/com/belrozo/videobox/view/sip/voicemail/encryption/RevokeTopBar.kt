/*
 * Shows the revoke top bar with a back icon and a revoke button inside the encryption confirm
 * fragment. A tap on revoke sends the fragment's selected ids to the view model, and back cancels
 * the fragment. The button's enabled state depends on two inputs that arrive separately, the count
 * pushed in through setStyle and the view model's revoking flag, and both go through
 * setRevokeEnabled so each update re-checks both.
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
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class RevokeTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), TopBarHost, View.OnClickListener {

    private val backIcon: ImageView

    /**
     * Last count from setStyle; it starts at 0, so any enable check made before a positive count
     * arrives leaves the button disabled.
     */
    private var revokeCount: Int = 0

    private val revokeButton: Button

    private val loadingView: ImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.zm_encrypt_data_revoke_top_bar, this)
        backIcon = requireViewById(R.id.icBack)
        backIcon.setOnClickListener(this)
        revokeButton = requireViewById(R.id.btnRevoke)
        revokeButton.setOnClickListener(this)
        loadingView = requireViewById(R.id.ivReviewLoading)
        initViewModel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.icBack -> {
                confirmFragment.cancel()
            }
            R.id.btnRevoke -> {
                viewModel.revoke(confirmFragment.getSelectedIds())
            }
        }
    }

    // The revoke button is only usable while at least one item is counted.
    override fun setStyle(count: Int) {
        revokeCount = count
        // A revoking flag that has no value yet is treated as not revoking.
        setRevokeEnabled(viewModel.revoking().value ?: false)
    }

    private fun setRevokeEnabled(revoking: Boolean) {
        // For example, count 3 while not revoking enables the button; count 0, or an ongoing
        // revoke, disables it.
        revokeButton.isEnabled = revokeCount > 0 && !revoking
    }

    private fun initViewModel() {
        viewModel.loading()
            .observe(confirmFragment.viewLifecycleOwner) { loading ->
                backIcon.isEnabled = !loading
                if (loading) {
                    revokeButton.isInvisible = true
                    LoadingViewHelper.startLoading(loadingView)
                } else {
                    revokeButton.isVisible = true
                    LoadingViewHelper.stopLoading(loadingView)
                }
            }
        viewModel.revoking()
            .observe(confirmFragment.viewLifecycleOwner) { revoking ->
                setRevokeEnabled(revoking)
            }
    }
}
