/*
 * Shows a top bar with cancel and confirm buttons for a data-lost prompt inside the encryption
 * confirm fragment. Construction inflates the layout, binds both buttons to this click listener
 * and subscribes to the view model's loading flag, so the button fields must be found before that
 * subscription. Confirm restores the lost payload through the activity or review path chosen by
 * fromType, and cancel hands control back to the fragment. While loading, cancel is disabled and
 * confirm is swapped for a spinning loading image.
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
import us.zoom.core.helper.ZMLog
import us.zoom.proguard.DataLostState
import us.zoom.proguard.EncryptDataViewModel
import us.zoom.proguard.LoadingViewHelper
import us.zoom.proguard.TopBarHost
import us.zoom.proguard.ViewStyleHelper
import us.zoom.videomeetings.R

@StabilityInferred(parameters = 0)
class DataLostTopBar(
    context: Context,
    override val confirmFragment: ZMEncryptDataConfirmFragment,
    override val viewModel: EncryptDataViewModel,
    val fromType: DataLostFromType
) : FrameLayout(context), TopBarHost, View.OnClickListener {

    companion object {
        private const val TAG = "DataLostTopBar"
    }

    private val cancelButton: Button

    private val confirmButton: Button

    private val loadingView: ImageView

    init {
        LayoutInflater.from(context)
            .inflate(R.layout.zm_encrypt_data_data_lost_top_bar, this)
        // requireViewById throws if the inflated layout lacks the id, so a layout missing a button
        // fails here at construction rather than on the first click.
        cancelButton = requireViewById(R.id.btnCancel)
        cancelButton.setOnClickListener(this)
        confirmButton = requireViewById(R.id.btnConfirm)
        confirmButton.setOnClickListener(this)
        loadingView = requireViewById(R.id.ivReviewLoading)
        initViewModel()
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnConfirm -> {
                val state = viewModel.currentState()
                // A confirm tap in any state other than Lost does nothing, because the payload to
                // restore is read from the Lost state.
                if (state !is DataLostState.Lost) {
                    return
                }
                when (fromType) {
                    DataLostFromType.ACTIVITY -> viewModel.restoreFromActivity(state.payload(), true)
                    DataLostFromType.REVIEW -> viewModel.restoreFromReview(state.payload(), true)
                    else -> ZMLog.e(TAG, "something is wrong, bad fromType: ${fromType}")
                }
            }
            R.id.btnCancel -> {
                confirmFragment.cancel()
            }
            else -> {}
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
                    // Hiding with isInvisible keeps the button's space in the layout, unlike
                    // making it gone.
                    confirmButton.isInvisible = true
                    LoadingViewHelper.startLoading(loadingView)
                } else {
                    confirmButton.isVisible = true
                    LoadingViewHelper.stopLoading(loadingView)
                }
            }
    }
}
