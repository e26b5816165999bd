/*
 * Inflates a top bar with an approve button, a "something is wrong" button and a review-loading
 * image, and keeps them in step with the view model's loading, processing and revocation flags. A
 * tap on approve goes straight to the view model. A tap on the other button opens a confirm screen
 * built from the current review item. Observers are bound to the confirm fragment's view lifecycle
 * owner, so updates stop when that owner is destroyed.
 */
package com.belrozo.videobox.view.sip.voicemail.encryption

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import us.zoom.proguard.ActivityUtils
import us.zoom.proguard.DataLostState
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.LoadingViewHelper
import us.zoom.proguard.TopBarHost
import us.zoom.proguard.ViewStyleHelper
import us.zoom.videomeetings.R

class UpdateAlertTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel
) : FrameLayout(context), TopBarHost, View.OnClickListener {

    private val approveButton: Button
    private val somethingIsWrongButton: Button
    private val reviewLoadingImage: ImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.zm_encrypt_data_update_alert_top_bar, this)

        val approve = requireViewById<Button>(R.id.btnApprove)
        approve.setOnClickListener(this)
        approveButton = approve

        val update = requireViewById<Button>(R.id.btnSomethingIsWrong)
        update.setOnClickListener(this)
        somethingIsWrongButton = update

        reviewLoadingImage = requireViewById(R.id.ivReviewLoading)

        // Runs last because its observers write to the three view fields, which must already be
        // assigned.
        initViewModel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnApprove -> viewModel.approve(null)
            R.id.btnSomethingIsWrong -> {
                // With no review item the tap does nothing; otherwise the state pairs the current
                // review scene with that item.
                viewModel.getReviewItem()?.let {
                    val state = DataLostState.SomethingWrong(viewModel.getReviewScene(), it)
                    // Large screens show the confirm screen as a dialog, others in a separate
                    // activity.
                    if (ActivityUtils.isLargeScreen(context)) {
                        ZMEncryptDataConfirmFragment.showInDialog(confirmFragment, state);
                    } else {
                        ZMEncryptDataConfirmFragment.showInActivity(confirmFragment, state);
                    }
                }
            }
        }
    }

    private fun initViewModel() {
        viewModel.getLoading().observe(confirmFragment.viewLifecycleOwner, { loading ->
            somethingIsWrongButton.isEnabled = !loading
            if (loading) {
                // INVISIBLE keeps the button's layout space while the loading image is shown.
                approveButton.visibility = View.INVISIBLE
                LoadingViewHelper.showLoading(reviewLoadingImage)
            } else {
                approveButton.visibility = View.VISIBLE
                LoadingViewHelper.hideLoading(reviewLoadingImage)
            }
        })

        // Both buttons are disabled while this flag is set
        viewModel.getProcessing().observe(confirmFragment.viewLifecycleOwner, { enabled ->
            approveButton.isEnabled = !enabled
            // Both this observer and the loading observer set this button's enabled flag, so
            // whichever emits last decides it.
            somethingIsWrongButton.isEnabled = !enabled
        })

        // GONE also drops the button's layout space when nothing can be revoked.
        viewModel.getHasCanRevoked().observe(confirmFragment.viewLifecycleOwner, { hasCanRevoked ->
            somethingIsWrongButton.visibility = if (hasCanRevoked) View.VISIBLE else View.GONE
        })
    }

    override fun applyState(state: Int) {
        ViewStyleHelper.applyState(this, state)
    }
}
